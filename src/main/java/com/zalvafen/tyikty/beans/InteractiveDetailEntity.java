/*
 * Holds an area code and a list of activity entries. Each InteractiveDetailBean carries an
 * activity's id, status, cover, description, rule and winner-list paths and title, and its
 * toString lists them on one line. Neither class has Parcel support or validation, and data stays
 * null until setData is called.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class InteractiveDetailEntity {
    private int areaCode;
    private List<InteractiveDetailBean> data;

    public int getAreaCode() {
        return areaCode;
    }

    public List<InteractiveDetailBean> getData() {
        return data;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setData(List<InteractiveDetailBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances exist apart from the outer entity; its fields are private
     * and reachable only through the accessors below.
     */
    public static class InteractiveDetailBean {
        /**
         * 	活动Id
         */
        private String activityId;
        /**
         * 	活动状态
         */
        private int activityStatus;
        /**
         * 	活动图标地址
         */
        private String cover;
        /**
         * 	活动介绍
         */
        private String description;
        /**
         * 	活动规则地址
         */
        private String rulepath;
        /**
         * 	活动标题
         */
        private String title;
        /**
         * 	中将名单地址
         */
        private String winpath;

        public String getActivityId() {
            return activityId;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getRulepath() {
            return rulepath;
        }

        public String getTitle() {
            return title;
        }

        public String getWinpath() {
            return winpath;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityStatus(int activityStatus) {
            this.activityStatus = activityStatus;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRulepath(String rulepath) {
            this.rulepath = rulepath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWinpath(String winpath) {
            this.winpath = winpath;
        }

        /**
         * Joins the fields in a fixed order, title first and activityStatus last, printing null
         * strings as "null"; e.g. title "A", cover null and status 1 gives "title:A, cover:null,
         * description:..., activityStatus:1".
         */
        @Override
        public String toString() {
            // A new local buffer per call, so each call builds its own string and no state is kept
            // between calls.
            StringBuffer buffer = new StringBuffer();
            buffer.append("title:").append(title)
                    .append(", cover:").append(cover)
                    .append(", description:").append(description)
                    .append(", activityId:").append(activityId)
                    .append(", rulepath:").append(rulepath)
                    .append(", winpath:").append(winpath)
                    .append(", activityStatus:").append(activityStatus);
            return buffer.toString();
        }
    }
}

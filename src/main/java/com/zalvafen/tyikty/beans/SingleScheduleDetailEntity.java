/*
 * Carries one live schedule reply: a numeric code, a message and a LiveScheduleInfo record that
 * describes a programme. The outer class is a plain holder whose toString prints code and msg and
 * then hands off to the record's own toString. LiveScheduleInfo implements Parcelable, so
 * writeToParcel and its CREATOR together flatten and rebuild the record. The two must write and
 * read the same values in the same order, because a Parcel carries no field names.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 单场次详情
 * 
 */
public class SingleScheduleDetailEntity {

    private int code;

    /**
     * Stays null until setInfo is called; StringBuffer.append(Object) then writes the text null in
     * its place in toString.
     */
    private LiveScheduleInfo info;

    private String msg;

    public int getCode() {
        return this.code;
    }

    public LiveScheduleInfo getInfo() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(LiveScheduleInfo info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("code = ").append(this.code).append("\n");
        sb.append("msg = ").append(this.msg).append("\n");
        // Appending the object calls LiveScheduleInfo.toString, so the dump shows code and msg
        // followed by the record's twelve name = value lines.
        sb.append(this.info).append("\n");
        return sb.toString();
    }

    /**
     * 直播节目信息,部分字段可能不存在
     */
    public static class LiveScheduleInfo implements Parcelable {

        /**
         * Starts at 1, so a record built with the no-argument constructor reports 1 from
         * getIsrecord until setIsrecord changes it; a record rebuilt from a Parcel takes the int
         * that was written instead.
         */
        private int isrecord = 1;

        private String title;

        private String starttime;

        /**
         * tvDuration, selected and liveName are public and can be assigned directly; tvDuration
         * has no getter or setter. None of the three is written by writeToParcel, so a copy made
         * through CREATOR comes back with all three null.
         */
        public String tvDuration = null;

        public String selected = null;

        public String liveName = null;

        private String messagename;

        private String lmessageid;

        private String lotteryname;

        private String lotteryid;

        private String activityname;

        private String activityid;

        private String remindFlag;

        private String pid;

        private String liveid;

        private String freeliveid;

        private String duration;

        private int isedit;

        private String endtime;

        private String productTag;

        private String imgM4;

        private String productid;

        private String aclist;

        private int state;

        /**
         * liveType is also not written to the Parcel, so a rebuilt copy reads 0.
         */
        private int liveType;

        /**
         * Returns 0 because the record holds only strings and ints and has no file descriptors to
         * report.
         */
        public int describeContents() {
            return 0;
        }

        public String getAclist() {
            return aclist;
        }

        public String getActivityid() {
            return activityid;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * getEndTime, getStartTime, getLiveId and getpId read the lowercase fields endtime,
         * starttime, liveid and pid, so the accessor names do not match the field names.
         */
        public String getEndTime() {
            return endtime;
        }

        public String getFreeliveid() {
            return freeliveid;
        }

        public String getImgM4() {
            return imgM4;
        }

        public int getIsedit() {
            return isedit;
        }

        public int getIsrecord() {
            return isrecord;
        }

        public String getLiveId() {
            return liveid;
        }

        public String getLiveName() {
            return liveName;
        }

        public int getLiveType() {
            return liveType;
        }

        public String getLmessageid() {
            return lmessageid;
        }

        public String getLotteryid() {
            return lotteryid;
        }

        public String getLotteryname() {
            return lotteryname;
        }

        public String getMessagename() {
            return messagename;
        }

        public String getProductTag() {
            return productTag;
        }

        public String getProductid() {
            return productid;
        }

        public String getRemindFlag() {
            return remindFlag;
        }

        public String getSelected() {
            return selected;
        }

        public String getStartTime() {
            return starttime;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public String getpId() {
            return pid;
        }

        public void setAclist(String aclist) {
            this.aclist = aclist;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndTime(String endtime) {
            this.endtime = endtime;
        }

        public void setFreeliveid(String freeliveid) {
            this.freeliveid = freeliveid;
        }

        public void setImgM4(String imgM4) {
            this.imgM4 = imgM4;
        }

        public void setIsedit(int isedit) {
            this.isedit = isedit;
        }

        public void setIsrecord(int isrecord) {
            this.isrecord = isrecord;
        }

        public void setLiveId(String liveid) {
            this.liveid = liveid;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setLmessageid(String lmessageid) {
            this.lmessageid = lmessageid;
        }

        public void setLotteryid(String lotteryid) {
            this.lotteryid = lotteryid;
        }

        public void setLotteryname(String lotteryname) {
            this.lotteryname = lotteryname;
        }

        public void setMessagename(String messagename) {
            this.messagename = messagename;
        }

        public void setProductTag(String productTag) {
            this.productTag = productTag;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public void setRemindFlag(String remindFlag) {
            this.remindFlag = remindFlag;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setStartTime(String starttime) {
            this.starttime = starttime;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setpId(String pid) {
            this.pid = pid;
        }

        /**
         * Prints twelve fields, one name = value line each; state, liveType, isedit and the
         * message, lottery, activity and remind fields are left out, and null strings print as
         * null.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("pid = ").append(this.pid).append("\n");
            sb.append("liveid = ").append(this.liveid).append("\n");
            sb.append("freeliveId = ").append(this.freeliveid).append("\n");
            sb.append("title = ").append(this.title).append("\n");
            sb.append("duration = ").append(this.duration).append("\n");
            sb.append("starttime = ").append(this.starttime).append("\n");
            sb.append("endtime = ").append(this.endtime).append("\n");
            sb.append("isrecord = ").append(this.isrecord).append("\n");
            sb.append("productTag = ").append(this.productTag).append("\n");
            sb.append("imgM4 = ").append(this.imgM4).append("\n");
            sb.append("productid = ").append(this.productid).append("\n");
            sb.append("aclist = ").append(this.aclist).append("\n");
            return sb.toString();
        }

        // 字段顺序须与CREATOR中的读取顺序一致
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 21 values: 18 strings, plus the ints isedit, isrecord and state at positions
            // 5, 9 and 13. Adding, removing or retyping a value here without the same change in
            // createFromParcel shifts every later read onto the wrong value.
            dest.writeString(this.pid);
            dest.writeString(this.liveid);
            dest.writeString(this.freeliveid);
            dest.writeString(this.duration);
            dest.writeInt(this.isedit);
            dest.writeString(this.title);
            dest.writeString(this.starttime);
            dest.writeString(this.endtime);
            dest.writeInt(this.isrecord);
            dest.writeString(this.productTag);
            dest.writeString(this.imgM4);
            dest.writeString(this.productid);
            dest.writeInt(this.state);
            dest.writeString(this.lmessageid);
            dest.writeString(this.messagename);
            dest.writeString(this.lotteryid);
            dest.writeString(this.lotteryname);
            dest.writeString(this.activityid);
            dest.writeString(this.activityname);
            dest.writeString(this.remindFlag);
            dest.writeString(this.aclist);
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild LiveScheduleInfo
         * objects from a Parcel.
         */
        public static final Parcelable.Creator<LiveScheduleInfo> CREATOR = new Parcelable.Creator<LiveScheduleInfo>() {
            public LiveScheduleInfo createFromParcel(Parcel source) {
                // Starts from a fresh instance, so any field that is not read back keeps its
                // constructor default, such as null for liveName and 0 for liveType.
                LiveScheduleInfo info = new LiveScheduleInfo();
                // Reads in the same order that writeToParcel writes, pid first and aclist last;
                // the three readInt calls must stay at the same positions as the writeInt calls.
                info.setpId(source.readString());
                info.setLiveId(source.readString());
                info.setFreeliveid(source.readString());
                info.setDuration(source.readString());
                info.setIsedit(source.readInt());
                info.setTitle(source.readString());
                info.setStartTime(source.readString());
                info.setEndTime(source.readString());
                info.setIsrecord(source.readInt());
                info.setProductTag(source.readString());
                info.setImgM4(source.readString());
                info.setProductid(source.readString());
                info.setState(source.readInt());
                info.setLmessageid(source.readString());
                info.setMessagename(source.readString());
                info.setLotteryid(source.readString());
                info.setLotteryname(source.readString());
                info.setActivityid(source.readString());
                info.setActivityname(source.readString());
                info.setRemindFlag(source.readString());
                info.setAclist(source.readString());
                return info;
            }

            // Returns an array of the requested size with every element null; the caller fills it
            // in.
            public LiveScheduleInfo[] newArray(int size) {
                return new LiveScheduleInfo[size];
            }
        };

    }
}

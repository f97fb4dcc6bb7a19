/*
 * Represents one user action report: a content id, an integer action code and a time string. The
 * two-argument constructor stamps the time itself. listToJson serialises a list of reports with
 * Gson, and ActionType collects the action codes used as actionValue.
 */
package com.zalvafen.tyikty.beans;

import com.google.gson.Gson;

import java.util.List;

public class ActionReport {
    private String contentId;//对象内容标识
    private int actionValue;
    private String actionTime;

    public ActionReport(String actionTime, int actionValue, String contentId) {
        super();
        this.actionTime = actionTime;
        this.actionValue = actionValue;
        this.contentId = contentId;
    }

    public ActionReport(int actionValue, String contentId) {
        super();
        // The time is the decimal string of System.currentTimeMillis(), milliseconds since the
        // epoch, taken when the report is created.
        this.actionTime = String.valueOf(System.currentTimeMillis());
        this.actionValue = actionValue;
        this.contentId = contentId;
    }

    /**
     * A non-static inner class that holds only constants. Its values are read as
     * ActionReport.ActionType.SHARE without any instance. The codes are not contiguous, and two
     * names share the value 50, so a receiver cannot tell REGISTER and A_KEY_REGISTER apart by
     * value.
     */
    public class ActionType {

        public static final int SHARE = 13;
        public static final int ADVANCENOTICE = 14;// 提醒
        public static final int CANCLEADVANCENOTICE = 15;// 取消提醒
        public static final int MYCOLLECTION = 17;
        public static final int INVITEFRIENDS = 19;
        public static final int MYORDER = 20;
        public static final int CHECKUPDATE = 22;// 检查更新
        public static final int HELP = 24;

        public static final int LOCKSCREE = 29;// 锁屏
        public static final int HIGHDEFINITION = 30;
        public static final int NORMALDEFINITION = 31;
        public static final int LOWDEFINITION = 32;
        public static final int CHANGELIVECHANNEL = 33;// 直播频道切换

        public static final int MYMESSAGE = 35;// 我的消息
        public static final int MYMESSAGE_SUBSCRIPTION = 36;// 我的节目订阅
        public static final int MYMESSAGE_SYSANNOUNCEMENT = 37;// 系统公告
        public static final int MYMESSAGE_LIVEREMIND = 38;// 直播提醒
        public static final int MYMESSAGE_ACTIVITYINFO = 39;// 活动信息

        public static final int LIVE_INTERACT = 40;
        public static final int LIVE_CHANGECHANNEL = 41;
        public static final int SEARCH = 42;
        public static final int RECENTLY = 43;// 最近观看
        public static final int MY = 44;
        public static final int OFFLINE = 45;

        public static final int ORDER = 46;
        public static final int LOGIN = 49;
        public static final int USER_LOGIN = 47;// 用户登录
        public static final int USER_REGISTER = 48;// 用户注册

        public static final int A_KEY_REGISTER = 50;// 一键注册
        public static final int UPGRADE = 51;
        public static final int UPGRADE_CANCLE = 52;// 取消升级
        public static final int UPGRADE_OK = 53;// 确认升级

        public static final int FORCED_EXIT_UPGRADE = 54; // 强制升级或退出
        /**
         * Same value as A_KEY_REGISTER (50).
         */
        public static final int REGISTER = 50;
        public static final int REGIStERED_ADVERT = 55;// 注册广告
        public static final int COLLECT_PLAYER = 56;// 收藏
        public static final int SHARE_PLAYER = 57;// 分享
        public static final int DOWNLOAD_PLAYER = 58;// 下载

        public static final int EPOSIDE_PLAYER = 62;// 选集
        public static final int SUCCESS_DOWNLOAD = 63;// 下载完成
        public static final int DLNA = 64;

    }

    public String getActionTime() {
        return actionTime;
    }

    public int getActionValue() {
        return actionValue;
    }

    public String getContentId() {
        return contentId;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionValue(int actionValue) {
        this.actionValue = actionValue;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Gson writes each report as an object keyed by field name, in declaration order. For example,
     * one share report becomes [{"contentId":"c1","actionValue":13,"actionTime":"..."}].
     */
    public static String listToJson(List<ActionReport> list) {
        String jsonStr = new Gson().toJson(list);
        return jsonStr;
    }

}

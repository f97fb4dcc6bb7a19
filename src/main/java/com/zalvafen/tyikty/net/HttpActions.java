package com.zalvafen.tyikty.net;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 所有业务接口的请求封装。每个方法按 PgwPath 的主机拼出地址，带上 Util 的基础参数和用户 token，
 * 经 Http 发送，原样返回服务器的 JSON 文本，由调用方交给 JsonAnalytic / Gson 解析。
 * 网络错误和 HTTP 错误以 TVException 抛出。
 *
 * 接口约定（API = PgwPath.getServiceUrl()，V2 = PgwPath.getApiV2Url()，OMS = PgwPath.getOmsHost()）：
 * 读取用 GET，写入用 POST（表单）；每个请求都带 getBaseParams 和 token，
 * 服务器按 token 找到登录用户。分页参数统一为 pno/psize，返回字段列表为 fields（逗号分隔）。
 */
public class HttpActions {

    private final Context context;

    public HttpActions(Context context) {
        this.context = context;
    }

    /* ---------------------------------------------------------------- 基础 */

    private static List<NameValuePair> params(Context context, String... nameValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        List<NameValuePair> base = Util.getBaseParams(context);
        if (base != null) {
            list.addAll(base);
        }
        list.add(new BasicNameValuePair("token", Util.getToken(context)));
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            list.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]));
        }
        return list;
    }

    private static String join(String[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    private static String api(String path) {
        return PgwPath.getServiceUrl() + path;
    }

    private static String v2(String path) {
        return PgwPath.getApiV2Url() + "/" + path;
    }

    private static String get(Context context, String url, List<NameValuePair> params) throws TVException {
        return Http.getInstance(context).get(url, params);
    }

    private static String post(Context context, String url, List<NameValuePair> params) throws TVException {
        return Http.getInstance(context).post(url, params);
    }

    /**
     * OMS 静态 JSON：相对路径（有无开头的 "/" 均可，可带查询串）拼在 OMS 主机后面。
     */
    private static String oms(Context context, String path, String suffix) throws TVException {
        if (TextUtils.isEmpty(path)) {
            throw new TVException("path is empty", 5901);
        }
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else {
            url = PgwPath.getOmsHost() + (path.startsWith("/") ? "" : "/") + path;
        }
        if (!TextUtils.isEmpty(suffix)) {
            url = url + (url.contains("?") ? "&" : "?") + "recommendid=" + Uri.encode(suffix);
        }
        return Http.getInstance(context).get(url, null);
    }

    /** 带分页、字段和条件的节目查询 */
    private static String programQuery(Context context, String path, String type, int pno, int psize,
                                       List<BasicNameValuePair> conditions, String[] fields, String... extra) throws TVException {
        List<NameValuePair> list = params(context, extra);
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("pno", String.valueOf(pno)));
        list.add(new BasicNameValuePair("psize", String.valueOf(psize)));
        list.add(new BasicNameValuePair("fields", join(fields)));
        if (conditions != null) {
            list.addAll(conditions);
        }
        return get(context, v2(path), list);
    }

    /* ---------------------------------------------------------------- OMS 静态数据 */

    public String getOmsPath(Context context, String path) throws TVException {
        return oms(context, path, null);
    }

    /** recommendid 不为空时作为查询参数附在路径后 */
    public String getOmsPathWithSuffix(Context context, String path, String recommendid) throws TVException {
        return oms(context, path, recommendid);
    }

    public String getJsonByPath(Context context, String path) throws TVException {
        return oms(context, path, null);
    }

    public String getJsonString(Context context, String path) throws TVException {
        return oms(context, path, null);
    }

    public String getContent(Context context, String path) throws TVException {
        return oms(context, path, null);
    }

    /** 桌面小部件的推荐列表 */
    public String getZmjlIndex(Context context) throws TVException {
        return oms(context, "/clt4/home/clt4/zmjl/index.json", null);
    }

    /* ---------------------------------------------------------------- 用户 */

    /** 设备登录：按设备号取 token，设备已绑定账号时一并返回 uid */
    public String login(Context context) throws TVException {
        return post(context, api("user/login"), params(context, "devid", Util.getImei(context)));
    }

    public String userLogin(Context context, String uname, String upass) throws TVException {
        return post(context, api("user/userLogin"), params(context, "devid", Util.getImei(context), "uname", uname, "upass", upass));
    }

    /** 一键注册：查询本机短信注册是否已经完成 */
    public String clientLoginByToken(Context context) throws TVException {
        return post(context, api("user/clientLoginByToken"), params(context, "devid", Util.getImei(context)));
    }

    public String logout(Context context) throws TVException {
        return post(context, api("user/logout"), params(context));
    }

    public String userRegister(Context context, String uname, String upass, String code) throws TVException {
        return post(context, api("user/register"), params(context, "uname", uname, "upass", upass, "code", code));
    }

    /** code_type: 注册验证码、找回密码验证码等 */
    public String sendMessage(Context context, String uname, String codeType) throws TVException {
        return post(context, api("user/sendMessage"), params(context, "uname", uname, "code_type", codeType));
    }

    public String resetPassword(Context context, String uname, String upass, String code) throws TVException {
        return post(context, api("user/resetPassword"), params(context, "uname", uname, "upass", upass, "code", code));
    }

    public String modifyUserPwd(Context context, String upass, String newpassword) throws TVException {
        return post(context, api("user/modifyPwd"), params(context, "upass", upass, "newpassword", newpassword));
    }

    public String modifyNickName(Context context, String nickname) throws TVException {
        return post(context, api("user/modifyNickname"), params(context, "nickname", nickname));
    }

    public String getNickname(Context context) throws TVException {
        return get(context, api("user/getNickname"), params(context));
    }

    public String queryUserInfo(Context context) throws TVException {
        return get(context, api("user/queryUserInfo"), params(context));
    }

    /** 短信注册配置（SP 号码、业务代码等） */
    public String getSmsRegConfig(Context context) throws TVException {
        return get(context, PgwPath.getSmsRegConfigUrl(), params(context, "devid", Util.getImei(context)));
    }

    /* ---------------------------------------------------------------- 通用 */

    public String updateApp(Context context) throws TVException {
        return get(context, api("common/updateApp"), params(context, "version", Util.getVersionName(context)));
    }

    /** 启动配置：启动图、时段、客服电话、轮询时间 */
    public String getJsonPath(Context context) throws TVException {
        return get(context, api("common/getJsonPath"), params(context));
    }

    public String sendHeart(Context context) throws TVException {
        return post(context, api("common/heart"), params(context, "devid", Util.getImei(context)));
    }

    public String sendDownloadLog(Context context, String param) throws TVException {
        return post(context, api("log/downloadLog"), params(context, "param", param));
    }

    public String sendClientErrorLog(Context context, String logmessage) throws TVException {
        return post(context, api("log/clientErrorLog"), params(context, "log", logmessage));
    }

    /* ---------------------------------------------------------------- 推送 */

    public String getUserInfoByImei(Context context) throws TVException {
        return get(context, PgwPath.getPushReceiveUrl(), params(context, "imei", Util.getImei(context), "uid", Util.getUserId(context)));
    }

    public String logForPush(Context context, String pushId) throws TVException {
        return post(context, PgwPath.getPushHost() + "/pushService/push/report.msp", params(context, "pushId", pushId, "imei", Util.getImei(context)));
    }

    /* ---------------------------------------------------------------- 节目 */

    public String programSearch(Context context, String type, int pno, int psize, List<BasicNameValuePair> conditions, String[] fields) throws TVException {
        return programQuery(context, "program/search", type, pno, psize, conditions, fields);
    }

    /** 影片库列表：cid、categoryname、productid、orderby 条件 */
    public String getVideoList(Context context, String type, int pno, int psize, List<BasicNameValuePair> conditions, String[] fields) throws TVException {
        return programQuery(context, "program/videoList", type, pno, psize, conditions, fields);
    }

    public String keywordSearch(Context context, String keyword, int pno, int psize, String productid, String[] fields) throws TVException {
        return programQuery(context, "program/keywordSearch", "1", pno, psize, null, fields, "keyword", keyword, "productid", productid);
    }

    public String searchVideos(Context context, String keyword, int pno, int psize, String productid, String[] fields) throws TVException {
        return keywordSearch(context, keyword, pno, psize, productid, fields);
    }

    public String getHotword(Context context, int type, String keyword, String productid, String devicetype) throws TVException {
        return get(context, v2("program/hotword"), params(context, "type", String.valueOf(type), "keyword", keyword, "productid", productid, "devicetype", devicetype));
    }

    public String getRecommendProgramInfo(Context context, String contentid, String[] fields, String recommendid) throws TVException {
        return get(context, v2("program/info"), params(context, "contentid", contentid, "fields", join(fields), "recommendid", recommendid));
    }

    public String getProgramInfo(Context context, String contentid, String[] fields) throws TVException {
        return get(context, v2("program/info"), params(context, "contentid", contentid, "fields", join(fields)));
    }

    public String getRelatedProgram(Context context, String contentid, String productid, int pno, int psize, String[] fields, int type) throws TVException {
        return programQuery(context, "program/related", String.valueOf(type), pno, psize, null, fields, "contentid", contentid, "productid", productid);
    }

    public String getRelatedProgramByType(Context context, String contentid, String productid, String contentType, int pno, int psize, String[] fields, int type) throws TVException {
        return programQuery(context, "program/related", String.valueOf(type), pno, psize, null, fields, "contentid", contentid, "productid", productid, "contentType", contentType);
    }

    public String getLikeProgram(Context context, List<BasicNameValuePair> conditions, String contentid, String productid, int pno, int psize, String[] fields, int type) throws TVException {
        return programQuery(context, "program/like", String.valueOf(type), pno, psize, conditions, fields, "contentid", contentid, "productid", productid);
    }

    /** 由移动端节目 id 换取节目 id */
    public String getContentIdByMbContentId(Context context, String mbContentId) throws TVException {
        return get(context, v2("program/contentId"), params(context, "mbcontentid", mbContentId));
    }

    /** 播放地址；devicetype 为 "1" 或 "32"，extra 为 freeflag 或 recommendid */
    public String getPlayInfo(Context context, String ptype, String productid, String contentid, String devicetype, String extra) throws TVException {
        return get(context, v2("program/playInfo"), params(context, "ptype", ptype, "productid", productid, "contentid", contentid, "devicetype", devicetype, "extra", extra));
    }

    public String getDownloadInfo(Context context, String contentid, String ptype, String productid, String optional, String indexid) throws TVException {
        return get(context, v2("program/downloadInfo"), params(context, "contentid", contentid, "ptype", ptype, "productid", productid, "optional", optional, "indexid", indexid));
    }

    /* ---------------------------------------------------------------- 赞/踩 */

    public String addTopCount(Context context, String contentid) throws TVException {
        return post(context, api("vote/top"), params(context, "contentid", contentid));
    }

    public String addDownCount(Context context, String contentid) throws TVException {
        return post(context, api("vote/down"), params(context, "contentid", contentid));
    }

    public String getTopDownCount(Context context, String contentid) throws TVException {
        return get(context, api("vote/count"), params(context, "contentid", contentid));
    }

    /* ---------------------------------------------------------------- 观看记录 */

    public String addPlayed(Context context, String ptype, String contentid, long playedtime, String episodeid) throws TVException {
        return post(context, api("history/add"), params(context, "ptype", ptype, "contentid", contentid, "playedtime", String.valueOf(playedtime), "episodeid", episodeid));
    }

    public String playedTime(Context context, String ptype, String contentid, String indexid) throws TVException {
        return get(context, api("history/playedTime"), params(context, "ptype", ptype, "contentid", contentid, "indexid", indexid));
    }

    public String getHistoryList(Context context, String pno, String psize, String[] fields) throws TVException {
        return get(context, api("history/list"), params(context, "pno", pno, "psize", psize, "fields", join(fields)));
    }

    public String getPlayedList(Context context, String pno, String psize, String[] fields) throws TVException {
        return getHistoryList(context, pno, psize, fields);
    }

    /** ids 为空或 "clearall" 时清除该类型的全部记录 */
    public String clearHistory(Context context, String ids, String type) throws TVException {
        return post(context, api("history/clear"), params(context, "ids", ids, "type", type));
    }

    public String delPlayed(Context context, String ids, String type) throws TVException {
        return clearHistory(context, ids, type);
    }

    /* ---------------------------------------------------------------- 收藏 */

    public String addFavourite(Context context, String seriesid, String contentid, String productid, String categoryid) throws TVException {
        return post(context, api("favorite/add"), params(context, "seriesid", seriesid, "contentid", contentid, "productid", productid, "categoryid", categoryid));
    }

    public String deleteFavorites(Context context, String ids, String type) throws TVException {
        return post(context, api("favorite/delete"), params(context, "ids", ids, "type", type));
    }

    public String getUserFavorites(Context context, String type, String pno, String psize, String[] fields) throws TVException {
        return get(context, api("favorite/list"), params(context, "type", type, "pno", pno, "psize", psize, "fields", join(fields)));
    }

    /** 是否已收藏：info.in 为 1 表示已收藏 */
    public String getCollectStatus(Context context, String contentid) throws TVException {
        return get(context, api("favorite/status"), params(context, "contentid", contentid));
    }

    /* ---------------------------------------------------------------- 订购 / 鉴权 */

    public String authUser(Context context, String contentid, String productid, String freeflag, String freeliveid, String recommendid) throws TVException {
        return get(context, api("order/auth"), params(context, "contentid", contentid, "productid", productid, "freeflag", freeflag, "freeliveid", freeliveid, "recommendid", recommendid));
    }

    public String subscribeProduct(Context context, String productid, String contentid, String purchaseType) throws TVException {
        return post(context, api("order/subscribe"), params(context, "productid", productid, "contentid", contentid, "purchasetype", purchaseType));
    }

    public String instantUnSubscribe(Context context, String subid, String productid) throws TVException {
        return post(context, api("order/unsubscribe"), params(context, "subid", subid, "productid", productid));
    }

    public String getUserSubscription(Context context) throws TVException {
        return get(context, api("order/list"), params(context));
    }

    public String alipayPay(Context context, String packageName, String productid, int count, int fee, String subject, String body,
                            String contentid, int paytype, String ordercontentid) throws TVException {
        return post(context, api("order/alipay"), params(context, "package", packageName, "productid", productid, "count", String.valueOf(count),
                "fee", String.valueOf(fee), "subject", subject, "body", body, "contentid", contentid, "paytype", String.valueOf(paytype),
                "ordercontentid", ordercontentid));
    }

    /** 领取 CCG 免流量包 */
    public String subCcg(Context context) throws TVException {
        return post(context, api("order/ccg"), params(context));
    }

    public String subscribeCcg(Context context) throws TVException {
        return subCcg(context);
    }

    /* ---------------------------------------------------------------- 专题订阅 / 早报 */

    public String getInfoByUid(Context context) throws TVException {
        return get(context, api("subscription/mine"), params(context));
    }

    public String getSubscribeList(Context context) throws TVException {
        return get(context, api("subscription/list"), params(context));
    }

    public String toSubscribe(Context context, String productid) throws TVException {
        return post(context, api("subscription/add"), params(context, "productid", productid));
    }

    public String unSubscribe(Context context, String productid) throws TVException {
        return post(context, api("subscription/remove"), params(context, "productid", productid));
    }

    public String getMorningList(Context context) throws TVException {
        return get(context, api("morning/mine"), params(context));
    }

    public String getNewspaperOrders(Context context) throws TVException {
        return get(context, api("morning/orders"), params(context));
    }

    /** type: "1" 订阅、"2" 退订、"3" 续订 */
    public String subscribeForMorning(Context context, String subjectid, String type) throws TVException {
        return post(context, api("morning/subscribe"), params(context, "subjectid", subjectid, "type", type));
    }

    /* ---------------------------------------------------------------- 直播 */

    public String getNowProgram(Context context, String liveids) throws TVException {
        return get(context, v2("live/now"), params(context, "liveids", liveids));
    }

    public String getNowProgramByRecommend(Context context, String liveid, String recommendid) throws TVException {
        return get(context, v2("live/now"), params(context, "liveids", liveid, "recommendid", recommendid));
    }

    public String getScheduleByDate(Context context, String liveid, String date) throws TVException {
        return get(context, v2("live/schedule"), params(context, "liveid", liveid, "date", date));
    }

    public String getScheduleByLive(Context context, String liveid, String date, String recommendid) throws TVException {
        return get(context, v2("live/schedule"), params(context, "liveid", liveid, "date", date, "recommendid", recommendid));
    }

    public String getLiveChannelPrograms(Context context, String[] liveids, String date) throws TVException {
        return get(context, v2("live/programs"), params(context, "liveids", join(liveids), "date", date));
    }

    /** 收藏的直播频道当前节目 */
    public String getLiveSchedules(Context context, String liveids) throws TVException {
        return get(context, v2("live/now"), params(context, "liveids", liveids));
    }

    /** time 格式 yyyyMMddHHmmss */
    public String getScheduleDetail(Context context, String liveid, String time) throws TVException {
        return get(context, v2("live/scheduleDetail"), params(context, "liveid", liveid, "time", time));
    }

    /* ---------------------------------------------------------------- 评论 */

    public String getCommentList(Context context, String rid, int commentType, int pno, int psize) throws TVException {
        return get(context, api("comment/list"), params(context, "rid", rid, "commenttype", String.valueOf(commentType), "pno", String.valueOf(pno), "psize", String.valueOf(psize)));
    }

    /** 某用户发表的评论 */
    public String getCommentListByUserId(Context context, int pno, int psize, String userid) throws TVException {
        return get(context, api("comment/listByUser"), params(context, "pno", String.valueOf(pno), "psize", String.valueOf(psize), "userid", userid));
    }

    public String addComment(Context context, String productid, String rid, String comment, String title, int commentType, String parentid) throws TVException {
        return post(context, api("comment/add"), params(context, "productid", productid, "rid", rid, "comment", comment, "title", title,
                "commenttype", String.valueOf(commentType), "parentid", parentid));
    }

    /* ---------------------------------------------------------------- 互动活动 */

    /** 活动页信息 */
    public String getActivityPage(Context context, String activityid) throws TVException {
        return get(context, api("activity/page"), params(context, "activityid", activityid));
    }

    public String getActivityInfo(Context context, String activityid, String type) throws TVException {
        return get(context, api("activity/info"), params(context, "activityid", activityid, "type", type));
    }

    public String getActivityIntroduce(Context context, String activityid) throws TVException {
        return get(context, api("activity/introduce"), params(context, "activityid", activityid));
    }

    public String getActivityVoteInfo(Context context, String activityid) throws TVException {
        return get(context, api("activity/voteInfo"), params(context, "activityid", activityid));
    }

    /** 投票：bundle 中的每一项都作为参数发送（activityid、beansetactivityid、voteinfo） */
    public String userVote(Context context, Bundle bundle) throws TVException {
        List<NameValuePair> list = params(context);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                list.add(new BasicNameValuePair(key, value == null ? "" : String.valueOf(value)));
            }
        }
        return post(context, api("activity/vote"), list);
    }

    public String getAllPrizeSet(Context context, String activityid, int type) throws TVException {
        return get(context, api("activity/prizeSet"), params(context, "activityid", activityid, "type", String.valueOf(type)));
    }

    public String getActivityWinInfo(Context context, String rid, String psize, int pno) throws TVException {
        return get(context, api("activity/winInfo"), params(context, "rid", rid, "psize", psize, "pno", String.valueOf(pno)));
    }

    public String getLotteryListInfo(Context context, String activityid, String psize, int pno) throws TVException {
        return get(context, api("activity/lotteryList"), params(context, "activityid", activityid, "psize", psize, "pno", String.valueOf(pno)));
    }

    public String getLotteryResult(Context context, String activityid, String type) throws TVException {
        return post(context, api("activity/lottery"), params(context, "activityid", activityid, "type", type));
    }

    public String submitApply(Context context, int activityid, String programid, int type, String school, String age, String extend,
                              String email, String address, String username, int gender, String userid, String phone) throws TVException {
        return post(context, api("activity/apply"), params(context, "activityid", String.valueOf(activityid), "programid", programid, "type", String.valueOf(type),
                "school", school, "age", age, "extend", extend, "email", email, "address", address, "username", username,
                "gender", String.valueOf(gender), "userid", userid, "phone", phone));
    }

    public String addIntegral(Context context, String code) throws TVException {
        return post(context, api("activity/integral"), params(context, "code", code));
    }

    /* ---------------------------------------------------------------- 意见反馈 */

    public String sendUserReply(Context context, String content) throws TVException {
        return post(context, api("feedback/add"), params(context, "content", content));
    }

    public String getUserReplies(Context context, int pno, int psize) throws TVException {
        return get(context, api("feedback/list"), params(context, "pno", String.valueOf(pno), "psize", String.valueOf(psize)));
    }

    /* ---------------------------------------------------------------- 体育赛事 */

    public String sportsHomepage(Context context, int day, int month, String league) throws TVException {
        return get(context, v2("sports/homepage"), params(context, "day", String.valueOf(day), "month", String.valueOf(month), "league", league));
    }

    public String getWorldCupSchedule(Context context, int day, int month, String league) throws TVException {
        return get(context, v2("sports/schedule"), params(context, "day", String.valueOf(day), "month", String.valueOf(month), "league", league));
    }

    public String sportsTextBroadcast(Context context, String scheduleid) throws TVException {
        return get(context, v2("sports/textBroadcast"), params(context, "scheduleid", scheduleid));
    }

    public String sportsMatchStatistics(Context context, String scheduleid, String teamid, String playerid) throws TVException {
        return get(context, v2("sports/matchStatistics"), params(context, "scheduleid", scheduleid, "teamid", teamid, "playerid", playerid));
    }

    public String sportsFirstTeam(Context context, String scheduleid) throws TVException {
        return get(context, v2("sports/firstTeam"), params(context, "scheduleid", scheduleid));
    }

    public String sportsGroupIntegral(Context context, String league) throws TVException {
        return get(context, v2("sports/groupIntegral"), params(context, "league", league));
    }

    public String sportsTopScorer(Context context, String league, int pno, int psize) throws TVException {
        return get(context, v2("sports/topScorer"), params(context, "league", league, "pno", String.valueOf(pno), "psize", String.valueOf(psize)));
    }
}

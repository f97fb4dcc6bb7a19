/*
 * Turns JSON response strings from the server into Bundles, string maps or Gson-built entity
 * objects, all through one shared instance. Most methods take the same path: a null or empty
 * string throws TVException(5901), the top-level code and msg are read, code 0 counts as success,
 * and any other code is thrown as a TVException carrying the server's msg and code. JSON syntax
 * errors are wrapped in TVException, though several methods let Gson's own unchecked errors pass
 * through unwrapped. A few variants skip the code check, accept code 110 as well, or only test for
 * code 112. The user-info and login parsers also write host addresses and a flag into static
 * PgwPath state as a side effect, so whichever of them runs last decides those values.
 */
package com.zalvafen.tyikty.analytic;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.beans.Areacode_93;
import com.zalvafen.tyikty.beans.AuthProductEntity;
import com.zalvafen.tyikty.beans.CategoryItemEntity;
import com.zalvafen.tyikty.beans.FavoriteEntity;
import com.zalvafen.tyikty.beans.FreeProductIdListEntity;
import com.zalvafen.tyikty.beans.HotWordEntity;
import com.zalvafen.tyikty.beans.LiveListEntity;
import com.zalvafen.tyikty.beans.LiveNewScheduleEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.MorningListBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.beans.NewspaperOrderBean;
import com.zalvafen.tyikty.beans.OrderEntity;
import com.zalvafen.tyikty.beans.SingleScheduleDetailEntity;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalytic {

    public static final String TAG = JsonAnalytic.class.getSimpleName();

    /**
     * Created by getInstance on first use and reused afterwards; the class has no instance fields,
     * so the shared object carries no parse state from one call to the next.
     */
    private static JsonAnalytic instance = null;

    public static JsonAnalytic getInstance() {
        if (instance == null) {
            instance = new JsonAnalytic();
        }
        return instance;
    }

    /**
     * Unlike the other code/msg parsers, this one reads code and msg with getInt and getString, so
     * a response missing either key fails as a JSONException wrapped in TVException instead of
     * treating code as 0. On success the Bundle holds code as an int (always 0), msg, out_trade_no
     * and sign; the last two are empty strings when absent, because optString never returns null.
     */
    public Bundle parsePayResult(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }
        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");

            if (code == 0) {
                String out_trade_no = jsonObject.optString("out_trade_no");

                String sign = jsonObject.optString("sign");

                bundle.putInt("code", code);
                bundle.putString("msg", msg);
                bundle.putString("out_trade_no", out_trade_no);
                bundle.putString("sign", sign);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    public Bundle parseVersionInfo(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when code is absent, so a response with no code at all takes the
            // success path; the same holds for every later parser that uses optInt.
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            if (code == 0) {
                if (jsonObject.has("info")) {
                    JSONObject info = jsonObject.getJSONObject("info");

                    // info 为空或没有 list 时返回空的 Bundle
                    if (info != null) {
                        if (info.has("list")) {
                            JSONArray list = info.getJSONArray("list");

                            // Only index 0 is read and any further entries are ignored; an empty
                            // list makes this call throw JSONException, which reaches the caller
                            // as TVException.
                            JSONObject data = list.getJSONObject(0);

                            // 如果版本号为空，则报错
                            if (TextUtils.isEmpty(data.optString("version"))) {
                                throw new TVException(5906);
                            }

                            // 判断是否需要更新，为空的时候需要报错
                            if (TextUtils.isEmpty(data.optString("isupdate"))) {
                                throw new TVException(5907);
                            }

                            // The three checks run in the order version, isupdate, path, so a
                            // response missing both version and path reports only the version
                            // error.
                            if (TextUtils.isEmpty(data.optString("path"))) {
                                throw new TVException(5900);
                            }

                            // 解析数据
                            bundle.putInt("appid", data.optInt("appid"));
                            bundle.putString("appName", data.optString("appName"));
                            bundle.putString("version", data.optString("version"));
                            // isupdate was checked as text but is stored as an int. optInt
                            // converts numeric text, so "1" becomes 1, while non-numeric text
                            // falls back to 0.
                            bundle.putInt("isupdate", data.optInt("isupdate"));
                            bundle.putString("path", data.optString("path"));
                            bundle.putString("description", data.optString("description"));
                            bundle.putString("updatemodel", data.optString("updatemodel"));
                        }
                    }
                }
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    /**
     * Requires an info object holding both uid and bind; a missing info, uid or bind each throws
     * its own TVException code. Here code is stored as the string "0", unlike the int stored by
     * parsePayResult, so readers must use getString. When the response mentions proxy, this method
     * also rewrites the PgwPath hosts.
     */
    public Bundle parseUserInfo(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                if (jsonObject.has("info")) {

                    bundle.putString("code", Integer.toString(code));
                    bundle.putString("msg", msg);

                    JSONObject info = jsonObject.getJSONObject("info");
                    if (info.has("uid")) {
                        if (info.has("bind")) {
                            bundle.putString("uid", info.optString("uid"));
                            bundle.putString("bind", info.optString("bind"));

                            String isSubPgw;
                            // The guard is a substring search over the whole response text, not a
                            // key lookup in info. If the word appears elsewhere, optString on info
                            // yields an empty string and the value still falls back to "0".
                            if (result.contains("isSubPgw")) {
                                isSubPgw = TextUtils.isEmpty(info.optString("isSubPgw")) ? "0" : info.optString("isSubPgw");
                            } else {
                                isSubPgw = "0";
                            }

                            // proxy 子PGW地址
                            if (result.contains("proxy")) {
                                // Because the guard is a text search, this call throws
                                // JSONException, reported as TVException, whenever proxy appears
                                // anywhere in the response but info holds no proxy object.
                                JSONObject proxyObject = info.getJSONObject("proxy");

                                // 获取子PGW地址, 分拣到PgwPath中
                                String apihost = TextUtils.isEmpty(proxyObject.optString("apihost")) ? "https://api.video.example" : proxyObject.optString("apihost");
                                String imghost = TextUtils.isEmpty(proxyObject.optString("imghost")) ? "http://img.video.example" : proxyObject.optString("imghost");
                                String pushhost = TextUtils.isEmpty(proxyObject.optString("pushhost")) ? "http://push.video.example:8087" : proxyObject.optString("pushhost");
                                String omshost = TextUtils.isEmpty(proxyObject.optString("omshost")) ? "http://oms.video.example" : proxyObject.optString("omshost");
                                // Each empty or missing host falls back to its own fixed default,
                                // so all four PgwPath hosts are written whenever this branch runs,
                                // replacing whatever an earlier parse stored.
                                PgwPath.setApiHost(apihost);
                                PgwPath.setImgHost(imghost);
                                PgwPath.setPushHost(pushhost);
                                PgwPath.setOmsHost(omshost);

                                // isSubPgw 为 1 时设置子PGW标记
                                if ("1".equalsIgnoreCase(isSubPgw)) {
                                    // The flag is only ever set to true here; an isSubPgw other
                                    // than 1 leaves the flag set by any earlier parse in place.
                                    PgwPath.setIsSubPgw(true);
                                }
                            }
                        } else {
                            throw new TVException(5904);
                        }
                    } else {
                        throw new TVException(5903);
                    }
                } else {
                    throw new TVException("返回数据缺少必要信息" + "info", 5905);
                }
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    /**
     * Reads token, phone and the user fields from the top level of the response rather than from
     * an info object, and a success response without token throws TVException(5902). When the text
     * contains uid, bind and phoneStatus become mandatory: getString throws if either is missing,
     * and the failure surfaces as TVException. The proxy handling mirrors parseUserInfo and writes
     * the same PgwPath state.
     */
    public Bundle parseLoginResult(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                if (jsonObject.has("token")) {
                    bundle.putString("token", jsonObject.optString("token"));
                    bundle.putString("phone", jsonObject.optString("phone"));
                    if (result.contains("uid")) {
                        bundle.putString("uid", jsonObject.optString("uid"));
                        bundle.putString("bind", jsonObject.getString("bind"));
                        bundle.putString("phoneStatus", jsonObject.getString("phoneStatus"));
                    }

                    String isSubPgw;
                    if (result.contains("isSubPgw")) {
                        isSubPgw = TextUtils.isEmpty(jsonObject.optString("isSubPgw")) ? "0" : jsonObject.optString("isSubPgw");
                    } else {
                        isSubPgw = "0";
                    }

                    // This uses the same text-search guard as parseUserInfo: the word proxy
                    // anywhere in the response leads here, and getJSONObject throws if the top
                    // level has no proxy object.
                    if (result.contains("proxy")) {
                        JSONObject proxyObject = jsonObject.getJSONObject("proxy");

                        // 获取子PGW地址, 分拣到PgwPath中
                        String apihost = TextUtils.isEmpty(proxyObject.optString("apihost")) ? "https://api.video.example" : proxyObject.optString("apihost");
                        String imghost = TextUtils.isEmpty(proxyObject.optString("imghost")) ? "http://img.video.example" : proxyObject.optString("imghost");
                        String pushhost = TextUtils.isEmpty(proxyObject.optString("pushhost")) ? "http://push.video.example:8087" : proxyObject.optString("pushhost");
                        String omshost = TextUtils.isEmpty(proxyObject.optString("omshost")) ? "http://oms.video.example" : proxyObject.optString("omshost");
                        PgwPath.setApiHost(apihost);
                        PgwPath.setImgHost(imghost);
                        PgwPath.setPushHost(pushhost);
                        PgwPath.setOmsHost(omshost);

                        // isSubPgw 为 1 时设置子PGW标记
                        if ("1".equalsIgnoreCase(isSubPgw)) {
                            // As in parseUserInfo, an isSubPgw other than 1 never clears a flag
                            // set by an earlier parse.
                            PgwPath.setIsSubPgw(true);
                        }
                    }
                } else {
                    throw new TVException(5902);
                }
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    /**
     * Flattens info into a Bundle holding up to three image sources joined into one string, the
     * start and end of the image list, path, the phoneNum array as JSON text, and RoundTime as a
     * long that is 0 when absent. info.imagelist, its srclist and info.phoneNum are all required:
     * getJSONObject and getJSONArray throw when any is missing, and the error is reported as
     * TVException.
     */
    public Bundle parseImageInfo(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }
        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            if (code == 0) {
                if (jsonObject.has("info")) {
                    JSONObject info = jsonObject.getJSONObject("info");

                    JSONObject imagelist = info.getJSONObject("imagelist");
                    if (imagelist != null) {
                        JSONArray srclist = imagelist.getJSONArray("srclist");
                        StringBuilder buffer = new StringBuilder();
                        // The bound is the smaller of the length and 3, and every copied item, the
                        // last one included, is followed by a bar. For example, ["a","b","c","d"]
                        // gives "a|b|c|", a one-item list gives "a|", and an empty list gives an
                        // empty string.
                        for (int i = 0; i < (srclist.length() > 3 ? 3 : srclist.length()); i++) {
                            buffer.append(srclist.get(i)).append("|");
                        }
                        bundle.putString("src", buffer.toString());
                        bundle.putString("start", imagelist.optString("start"));
                        bundle.putString("end", imagelist.optString("end"));
                    }
                    bundle.putString("path", info.optString("path"));
                    // toString keeps the array in its JSON form, for example ["x","y"], so readers
                    // of phoneNum must parse it again.
                    bundle.putString("phoneNum", info.getJSONArray("phoneNum").toString());
                    bundle.putLong("RoundTime", info.optLong("RoundTime"));
                } else {
                    throw new TVException(5905);
                }
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    /**
     * Handles responses whose only payload is code and msg: the Bundle holds code as an int,
     * always 0 on return, plus msg.
     */
    public Bundle parseCodeMessageBundle(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                bundle.putInt("code", code);
                bundle.putString("msg", msg);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return bundle;
    }

    /**
     * Map counterpart of parseCodeMessageBundle with the same checks; here code is stored as the
     * text "0".
     */
    public Map<String, String> parseCodeMessage(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                map.put("code", Integer.toString(code));
                map.put("msg", msg);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return map;
    }

    /**
     * Adds subId to the code/msg pair; a success response without subId maps it to an empty
     * string, not null.
     */
    public Map<String, String> parseSubscribeResult(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                String subId = jsonObject.optString("subId");

                map.put("code", String.valueOf(code));
                map.put("msg", msg);
                map.put("subId", subId);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return map;
    }

    /**
     * Same shape as parseSubscribeResult, with nickname in place of subId; an absent nickname also
     * becomes an empty string.
     */
    public Map<String, String> parseNickname(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        int code;
        String msg;
        String nickname;
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 0) {
                nickname = jsonObject.optString("nickname");

                map.put("code", String.valueOf(code));
                map.put("msg", msg);
                map.put("nickname", nickname);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
        return map;
    }

    /**
     * Ignores code and msg and reads only the data array, so a response without data fails as a
     * missing-key JSONException. Each element yields one Bundle holding index (0 when absent) and
     * path (empty when absent), in array order. Failures are rethrown as a TVException built from
     * the message text alone, not from the JSONException itself.
     */
    public List<Bundle> parseIndexPathList(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        List<Bundle> bundles = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("index", jsonArray.getJSONObject(i).optInt("index"));
                bundle1.putString("path", jsonArray.getJSONObject(i).optString("path"));
                bundles.add(bundle1);
            }
        } catch (JSONException e) {
            throw new TVException(e.getMessage());
        }
        return bundles;
    }

    /**
     * Matches parseIndexPathList step for step, so an edit to one must be repeated in the other.
     */
    public List<Bundle> parseIndexPathItems(String result) throws TVException {
        if (TextUtils.isEmpty(result)) {
            throw new TVException(5901);
        }

        List<Bundle> bundles = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("index", jsonArray.getJSONObject(i).optInt("index"));
                bundle1.putString("path", jsonArray.getJSONObject(i).optString("path"));
                bundles.add(bundle1);
            }
        } catch (JSONException e) {
            throw new TVException(e.getMessage());
        }
        return bundles;
    }

    /**
     * 通用Json数据，code不为0时抛出异常
     */
    @SneakyThrows
    public <T> T parseObject(String jsonData, Class<T> jsonType) {
        // @SneakyThrows lets the checked TVException leave this method without a throws clause.
        // That is why parseOrder, parseFavorite and the other delegates below declare none,
        // although their callers can still receive TVException.
        if (TextUtils.isEmpty(jsonData)) {
            throw new TVException(5901);
        }

        // Holds the server-error exception so the catch below, which catches every Exception
        // including this one, rethrows it unchanged instead of wrapping it a second time.
        TVException tvException = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                // Gson maps the whole response, code and msg included, onto jsonType; its syntax
                // errors land in the catch below and are wrapped.
                return new Gson().fromJson(jsonData, jsonType);
            } else {
                tvException = new TVException(msg, code);
                throw tvException;
            }
        } catch (Exception e) {
            if (tvException != null) {
                throw tvException;
            } else {
                throw new TVException(e);
            }
        }
    }

    /**
     * Applies the same code check as parseObject to one fixed type, but only JSONException is
     * caught. A Gson mapping error therefore escapes as Gson's own unchecked exception rather than
     * as TVException.
     */
    public SingleScheduleDetailEntity parseScheduleDetail(String jsonData) throws TVException {
        if (TextUtils.isEmpty(jsonData)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(jsonData, SingleScheduleDetailEntity.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * 直接解析为对象，不检查code
     */
    public <T> T parseJsonAs(String json, Class<T> jsonType) throws TVException {
        // Without a code check, an error response still maps onto jsonType. Any Gson failure,
        // checked or unchecked, is wrapped in TVException.
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }
        try {
            return new Gson().fromJson(json, jsonType);
        } catch (Exception e) {
            throw new TVException(e);
        }
    }

    /**
     * 返回结果不为0，抛出一个异常，当返回值为0 或者110时，返回为正常
     */
    public <T> T parseObjectAcceptingCode110(String json, Class<T> jsonType) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing code reads as 0 and is treated as success, just like an explicit 0 or 110.
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            // Code 110 is accepted as success along with 0. Any other value throws TVException
            // with the server's msg and code.
            if (code == 0 || 110 == code) {
                return new Gson().fromJson(json, jsonType);
            } else {
                throw new TVException(msg, code);
            }
        } catch (TVException e) {
            // Caught ahead of the general handler so the server's msg and code reach the caller as
            // they are, not wrapped inside another TVException.
            throw e;
        } catch (Exception e) {
            throw new TVException(e);
        }
    }

    /**
     * Works like parseScheduleDetail for LiveListEntity: code 0 maps the response, other codes
     * throw with the server's msg, and Gson errors are not wrapped.
     */
    public LiveListEntity parseLiveList(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, LiveListEntity.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same pattern as parseLiveList, with LiveScheduleEntity as the target type.
     */
    public LiveScheduleEntity parseLiveSchedule(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, LiveScheduleEntity.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same pattern as parseLiveSchedule, with LiveNewScheduleEntity as the target; the
     * two methods are separate and can diverge.
     */
    public LiveNewScheduleEntity parseLiveNewSchedule(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, LiveNewScheduleEntity.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Skips both the code check and the try block, so an error response still maps onto
     * AuthProductEntity, and malformed JSON escapes as Gson's unchecked exception. The
     * empty-string guard is the only place here that throws TVException.
     */
    public AuthProductEntity parseAuthProduct(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        return new Gson().fromJson(json, AuthProductEntity.class);
    }

    /**
     * Uses the same code check and exception handling as parseLiveList, targeting VideoEntity.
     */
    public VideoEntity parseVideo(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, VideoEntity.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same code check and exception handling as parseLiveList, targeting Areacode_92.
     */
    public Areacode_92 parseAreacode92(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, Areacode_92.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Same as parseAreacode92, targeting Areacode_93.
     */
    public Areacode_93 parseAreacode93(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, Areacode_93.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same code check as parseLiveList, targeting NewsPaperSubBeans; only JSONException
     * is wrapped.
     */
    public NewsPaperSubBeans parseNewsPaperSubs(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, NewsPaperSubBeans.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same code check as parseLiveList, targeting MorningListBean.
     */
    public MorningListBean parseMorningList(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, MorningListBean.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same code check as parseLiveList, targeting NewspaperOrderBean.
     */
    public NewspaperOrderBean parseNewspaperOrder(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, NewspaperOrderBean.class);
            } else {
                throw new TVException(msg, code);
            }

        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    /**
     * Uses the same code check as parseLiveList, targeting FreeProductIdListEntity; a Gson error
     * still escapes unwrapped.
     */
    public FreeProductIdListEntity parseFreeProductIdList(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            if (code == 0) {
                return new Gson().fromJson(json, FreeProductIdListEntity.class);
            } else {
                throw new TVException(msg, code);
            }
        } catch (JSONException e) {
            throw new TVException(e);
        }
    }

    public OrderEntity parseOrder(String json) {
        // Delegates to parseObject, so a nonzero code or any parse failure arrives as TVException
        // even though none is declared. parseFavorite, parseHotWord and parseCategoryItem below
        // work the same way.
        return parseObject(json, OrderEntity.class);
    }

    public FavoriteEntity parseFavorite(String json) {
        // Goes through parseObject, so it follows the same code-0 rule and error handling as
        // parseOrder.
        return parseObject(json, FavoriteEntity.class);
    }

    public HotWordEntity parseHotWord(String json) {
        // Goes through parseObject; a nonzero code throws TVException with the server's msg.
        return parseObject(json, HotWordEntity.class);
    }

    public CategoryItemEntity parseCategoryItem(String json) {
        // Goes through parseObject; an empty or null string throws TVException(5901) before any
        // parsing.
        return parseObject(json, CategoryItemEntity.class);
    }

    /**
     * 判断返回结果是否是code112
     */
    public boolean isCode112Response(String json) throws TVException {
        if (TextUtils.isEmpty(json)) {
            throw new TVException(5901);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            // A missing or non-numeric code reads as 0 and gives false rather than an error; apart
            // from the empty-string guard, only text that is not valid JSON throws.
            int code = jsonObject.optInt("code");
            return code == 112;
        } catch (Exception e) {
            throw new TVException(e);
        }
    }
}

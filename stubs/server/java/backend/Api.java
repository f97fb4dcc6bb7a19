/*
 * Stand-in for the backend's API gateway (service/..., v2/...) and push host (pushService/...):
 * one method per interface that net.HttpActions sends, each computing its JSON answer from the
 * request, the catalogue and the stored user state. Answers use the shapes that
 * analytic.JsonAnalytic, Gson and the app's beans read: {"code":0,"msg":"OK",...}.
 *
 * Result codes the app handles: 0 ok, 917 login needed, 136 not ordered (with the products that
 * unlock the content), 709997 the order must be paid (billing answers this unless a test marked
 * the user paid), 1001..1005 account errors.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Api {

    private static final int NEED_LOGIN = 917;
    private static final int NOT_ORDERED = 136;
    private static final int NEED_PAY = 709997;

    /** Request parameters that select catalogue items in program queries (names lower-cased). */
    private static final Set<String> FILTERS = new HashSet<String>(Arrays.asList(
            "categoryid", "cid", "categoryname", "productid", "contenttype", "seriesid", "from"));

    private final Catalogue cat;
    private final Store store;

    Api(Catalogue cat, Store store) {
        this.cat = cat;
        this.store = store;
    }

    /** The JSON answer for an interface path, or null when there is no such interface. */
    String handle(String path, Map<String, String> p) throws Exception {
        String name = path.replaceFirst("^/(service|v2|pushService/push)/", "");
        JsonObject r;
        switch (name) {
            // user
            case "user/login": r = login(p); break;
            case "user/userLogin": r = userLogin(p); break;
            case "user/clientLoginByToken": r = clientLoginByToken(p); break;
            case "user/logout": r = logout(p); break;
            case "user/register": r = register(p); break;
            case "user/sendMessage": r = sendMessage(p); break;
            case "user/resetPassword": r = resetPassword(p); break;
            case "user/modifyPwd": r = modifyPwd(p); break;
            case "user/modifyNickname": r = modifyNickname(p); break;
            case "user/getNickname":
            case "user/queryUserInfo": r = nickname(p); break;
            // common
            case "common/getSmsRegConfig": r = ok(); r.add("info", cat.object("smsConfig")); r.add("data", cat.object("smsConfig")); break;
            case "common/updateApp": r = updateApp(p); break;
            case "common/getJsonPath": r = initData(); break;
            case "common/heart": r = ok(); break;
            case "log/downloadLog": r = ok(); r.addProperty("STATUS", 3); break;
            case "log/clientErrorLog": r = ok(); break;
            case "log/clientActionLog": r = ok(); break;
            case "log/clientStatsLog": store.statsReport(s(p, "_body")); r = ok(); break;
            // push
            case "clientreceive.msp": r = ok(); r.add("info", store.takePush(p.get("imei"))); break;
            case "report.msp": r = ok(); break;
            // programs
            case "program/search": r = programSearch(p); break;
            case "program/videoList": r = videoList(p); break;
            case "program/keywordSearch": r = keywordSearch(p); break;
            case "program/related": r = related(p); break;
            case "program/like": r = like(p); break;
            case "program/hotword": r = hotword(p); break;
            case "program/info": r = programInfo(p); break;
            case "program/contentId": r = contentIdByMb(p); break;
            case "program/playInfo":
            case "program/downloadInfo": r = playInfo(p); break;
            // votes
            case "vote/top": r = vote(p, 0); break;
            case "vote/down": r = vote(p, 1); break;
            case "vote/count": r = voteCount(p); break;
            // history
            case "history/add": r = historyAdd(p); break;
            case "history/playedTime": r = playedTime(p); break;
            case "history/list": r = historyList(p); break;
            case "history/clear": r = historyClear(p); break;
            // favourites
            case "favorite/add": r = favoriteAdd(p); break;
            case "favorite/delete": r = favoriteDelete(p); break;
            case "favorite/list": r = favoriteList(p); break;
            case "favorite/status": r = favoriteStatus(p); break;
            // orders
            case "order/auth": r = auth(p); break;
            case "order/subscribe": r = subscribe(p); break;
            case "order/unsubscribe": r = unsubscribe(p); break;
            case "order/list": r = orderList(p); break;
            case "order/alipay": r = alipay(p); break;
            case "order/ccg": r = ccg(p); break;
            // topic subscriptions and morning papers
            case "subscription/mine": r = subscriptions(p, true); break;
            case "subscription/list": r = subscriptions(p, false); break;
            case "subscription/add": r = subscriptionChange(p, true); break;
            case "subscription/remove": r = subscriptionChange(p, false); break;
            case "morning/mine": r = morningMine(p); break;
            case "morning/orders": r = morningOrders(); break;
            case "morning/subscribe": r = morningSubscribe(p); break;
            // live
            case "live/now": r = liveNow(p); break;
            case "live/schedule": r = liveSchedule(p); break;
            case "live/programs": r = livePrograms(p); break;
            case "live/scheduleDetail": r = scheduleDetail(p); break;
            // comments
            case "comment/list": r = commentList(p); break;
            case "comment/listByUser": r = commentListByUser(p); break;
            case "comment/add": r = commentAdd(p); break;
            // events
            case "activity/page": r = activityPart(p, "page"); break;
            case "activity/info": r = activityInfo(p); break;
            case "activity/introduce": r = activityPart(p, "rule"); break;
            case "activity/voteInfo": r = voteInfo(p.get("activityid")); break;
            case "activity/vote": r = activityVote(p); break;
            case "activity/prizeSet": r = activityPart(p, "prizes"); break;
            case "activity/winInfo": r = winners(p, p.get("rid")); break;
            case "activity/lotteryList": r = winners(p, p.get("activityid")); break;
            case "activity/lottery": r = lottery(p); break;
            case "activity/apply": r = apply(p); break;
            case "activity/integral": r = ok(); break;
            // feedback
            case "feedback/add": r = feedbackAdd(p); break;
            case "feedback/list": r = feedbackList(p); break;
            // sports
            case "sports/homepage":
            case "sports/schedule": r = matches(p); break;
            case "sports/textBroadcast": r = sportsPart("textBroadcast", p.get("scheduleid")); break;
            case "sports/matchStatistics": r = sportsPart("matchStatistics", p.get("scheduleid") + ":" + p.get("teamid")); break;
            case "sports/firstTeam": r = sportsPart("firstTeam", p.get("scheduleid")); break;
            case "sports/groupIntegral": r = sportsPart("groupIntegral", p.get("league")); break;
            case "sports/topScorer": r = topScorer(p); break;
            // quiz (R.string.questionURL / M1_ANSWER = interact/..., read by analytic.ParseXML)
            case "interact/questions": return quizQuestions(p);
            case "interact/answer": return quizAnswer(p);
            default: return null;
        }
        return r.toString();
    }

    /* ================================================================ helpers */

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "OK");
        return o;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int i(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String key) {
        return Catalogue.str(o, key);
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<String>();
        if (joined != null) {
            for (String id : joined.split("[,|;]")) {
                if (id.trim().length() > 0) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private Store.User user(Map<String, String> p) {
        return store.user(p.get("token"));
    }

    /** The session of this token; a token the server never issued is taken on as a new session. */
    private Store.Session session(Map<String, String> p) {
        String token = s(p, "token");
        return token.isEmpty() ? store.open(s(p, "devid")) : store.adopt(token, s(p, "devid"));
    }

    /** One page (1-based pno) of the list, as {"total":n,"data":[...]}. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p, int defaultSize) {
        int pno = Math.max(1, i(p, "pno", 1));
        int psize = i(p, "psize", defaultSize);
        if (psize <= 0) {
            psize = defaultSize;
        }
        JsonArray data = new JsonArray();
        for (int k = (pno - 1) * psize; k < all.size() && k < pno * psize; k++) {
            data.add(all.get(k));
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", all.size());
        info.addProperty("page", pno);
        info.addProperty("size", psize);
        info.addProperty("pagetotal", (all.size() + psize - 1) / psize);
        info.add("data", data);
        return info;
    }

    private static JsonObject withInfo(JsonElement info) {
        JsonObject r = ok();
        r.add("info", info);
        return r;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /* ================================================================ user */

    private JsonObject login(Map<String, String> p) {
        Store.Session s = store.open(s(p, "devid"));
        Store.User u = store.userById(s.uid);
        JsonObject r = ok();
        r.addProperty("token", s.token);
        r.addProperty("phone", u == null ? "" : u.uname);
        // Only a device whose account is still logged in gets uid (the app checks for "uid").
        if (u != null) {
            r.addProperty("uid", u.uid);
            r.addProperty("bind", "1");
            r.addProperty("phoneStatus", u.uname.matches("\\d{11}") ? "1" : "0");
        }
        return r;
    }

    private JsonObject userInfo(Store.User u) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", u.uid);
        info.addProperty("bind", "1");
        info.addProperty("nickname", u.nickname);
        info.addProperty("nickName", u.nickname);
        info.addProperty("phoneStatus", u.uname.matches("\\d{11}") ? 1 : 0);
        info.addProperty("mobile", u.uname.matches("\\d{11}") ? u.uname : "");
        return info;
    }

    private JsonObject userLogin(Map<String, String> p) {
        Store.User u = store.userByName(s(p, "uname"));
        if (u == null) {
            return err(1002, "用户不存在");
        }
        if (!u.password.equals(s(p, "upass"))) {
            return err(1003, "用户名或密码错误");
        }
        store.bind(session(p), u);
        return withInfo(userInfo(u));
    }

    private JsonObject clientLoginByToken(Map<String, String> p) {
        String phone = store.smsPhone(s(p, "devid"));
        if (phone == null) {
            return err(111, "尚未收到注册短信，请稍候");
        }
        Store.User u = store.userByName(phone);
        boolean created = u == null;
        if (created) {
            u = store.addUser(phone, String.valueOf(100000 + store.nextId() % 900000), "");
        }
        store.bind(session(p), u);
        JsonObject r = withInfo(userInfo(u));
        r.add("data", userInfo(u));
        if (!created) {
            // 110: the number was registered before; the app accepts it like 0.
            r.addProperty("code", 110);
            r.addProperty("msg", "该号码已注册，已为您登录");
        }
        return r;
    }

    private JsonObject logout(Map<String, String> p) {
        Store.Session s = store.session(p.get("token"));
        if (s != null) {
            store.bind(s, null);
        }
        return ok();
    }

    private static boolean isPhone(String uname) {
        return uname.matches("\\d{11}");
    }

    private JsonObject register(Map<String, String> p) {
        String uname = s(p, "uname");
        String upass = s(p, "upass");
        if (!isPhone(uname) && !uname.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err(1004, "请输入正确的手机号或邮箱");
        }
        if (upass.length() < 6) {
            return err(1004, "密码长度至少6位");
        }
        // isRegister tells the app whether the account existed before (UserRegisterTask logs a new
        // one in at once and shows "already registered" for an old one).
        if (store.userByName(uname) != null) {
            JsonObject r = ok();
            r.addProperty("msg", "该账号已注册");
            r.addProperty("isRegister", 1);
            return r;
        }
        if (isPhone(uname) && !store.checkCode(uname, s(p, "code"))) {
            return err(1005, "验证码错误");
        }
        store.addUser(uname, upass, "");
        JsonObject r = ok();
        r.addProperty("msg", "注册成功");
        r.addProperty("isRegister", 0);
        return r;
    }

    private JsonObject sendMessage(Map<String, String> p) {
        String uname = s(p, "uname");
        if (!isPhone(uname)) {
            return err(1004, "请输入正确的手机号");
        }
        boolean exists = store.userByName(uname) != null;
        if (s(p, "code_type").toLowerCase(Locale.US).contains("reset") && !exists) {
            return err(1002, "用户不存在");
        }
        if (s(p, "code_type").toLowerCase(Locale.US).contains("reg") && exists) {
            return err(1001, "该账号已注册");
        }
        store.sendCode(uname);
        JsonObject r = ok();
        r.addProperty("msg", "验证码已发送");
        return r;
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String uname = s(p, "uname");
        Store.User u = store.userByName(uname);
        if (u == null) {
            return err(1002, "用户不存在");
        }
        if (!isPhone(uname)) {
            JsonObject r = ok();
            r.addProperty("msg", "重置密码邮件已发送至" + uname);
            return r;
        }
        if (!store.checkCode(uname, s(p, "code"))) {
            return err(1005, "验证码错误");
        }
        if (s(p, "upass").length() < 6) {
            return err(1004, "密码长度至少6位");
        }
        u.password = s(p, "upass");
        JsonObject r = ok();
        r.addProperty("msg", "密码已重置");
        return r;
    }

    private JsonObject modifyPwd(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        if (!u.password.equals(s(p, "upass"))) {
            return err(848, "原密码错误"); // the code ModifyPwdTask shows as a wrong old password
        }
        if (s(p, "newpassword").length() < 6) {
            return err(1004, "密码长度至少6位");
        }
        u.password = s(p, "newpassword");
        return ok();
    }

    private JsonObject modifyNickname(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        u.nickname = s(p, "nickname");
        return ok();
    }

    private JsonObject nickname(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        JsonObject r = ok();
        r.addProperty("nickname", u.nickname);
        return r;
    }

    /* ================================================================ common */

    private static int[] version(String v) {
        String[] parts = v.split("[^0-9]+");
        int[] out = new int[4];
        int k = 0;
        for (String part : parts) {
            if (part.length() > 0 && k < 4) {
                out[k++] = Integer.parseInt(part);
            }
        }
        return out;
    }

    private JsonObject updateApp(Map<String, String> p) {
        JsonObject app = cat.object("app").deepCopy();
        int[] client = version(s(p, "version"));
        int[] latest = version(str(app, "version"));
        int cmp = 0;
        for (int k = 0; k < 4 && cmp == 0; k++) {
            cmp = Integer.compare(client[k], latest[k]);
        }
        if (cmp >= 0 || s(p, "version").isEmpty()) {
            app.addProperty("isupdate", "0");
        }
        JsonArray list = new JsonArray();
        list.add(app);
        JsonObject info = new JsonObject();
        info.add("list", list);
        return withInfo(info);
    }

    private JsonObject initData() {
        JsonObject init = cat.object("init");
        JsonObject imagelist = new JsonObject();
        imagelist.add("srclist", init.get("srclist"));
        imagelist.addProperty("start", Catalogue.day(-1) + " 00:00:00");
        imagelist.addProperty("end", Catalogue.day(30) + " 23:59:59");
        JsonObject info = new JsonObject();
        info.add("imagelist", imagelist);
        info.addProperty("path", str(init, "path"));
        info.add("phoneNum", init.get("phoneNum"));
        info.add("RoundTime", init.get("RoundTime"));
        return withInfo(info);
    }

    /* ================================================================ programs */

    /** A video as list/detail item: catalogue fields plus its play type. */
    private static JsonObject item(JsonObject v) {
        JsonObject o = v.deepCopy();
        if (!o.has("playType")) {
            o.addProperty("playType", "1");
        }
        return o;
    }

    private static boolean matches(JsonObject v, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey().toLowerCase(Locale.US);
            if ("cid".equals(key)) {
                key = "categoryid";
            }
            if (!FILTERS.contains(key) || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            boolean hit = false;
            for (Map.Entry<String, JsonElement> f : v.entrySet()) {
                if (f.getKey().equalsIgnoreCase(key) && f.getValue().isJsonPrimitive()
                        && f.getValue().getAsString().equalsIgnoreCase(e.getValue())) {
                    hit = true;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private JsonObject programSearch(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String contentid = s(p, "contentid");
        if (!contentid.isEmpty()) {
            // The episodes of a series, newest first as the app reads them; a single programme answers itself.
            for (JsonObject v : cat.list("videos")) {
                if (contentid.equals(str(v, "seriesId")) && matches(v, p)) {
                    // In an episode list the client reads seriesId as the episode's number.
                    JsonObject episode = item(v);
                    episode.add("seriesId", v.get("episode"));
                    found.add(episode);
                }
            }
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(b.has("episode") ? b.get("episode").getAsInt() : 0, a.has("episode") ? a.get("episode").getAsInt() : 0);
                }
            });
            if (found.isEmpty() && cat.video(contentid) != null) {
                found.add(item(cat.video(contentid)));
            }
        } else {
            for (String list : new String[]{"videos", "news"}) {
                for (JsonObject v : cat.list(list)) {
                    if (matches(v, p) && !v.has("seriesId")) {
                        found.add(item(v));
                    }
                }
            }
        }
        return withInfo(page(found, p, 20));
    }

    private JsonObject videoList(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject v : cat.list("videos")) {
            if (matches(v, p) && !v.has("seriesId")) {
                found.add(item(v));
            }
        }
        final String order = s(p, "orderby").toLowerCase(Locale.US);
        if (!order.isEmpty()) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    if (order.contains("play")) {
                        return Long.compare(b.has("playCount") ? b.get("playCount").getAsLong() : 0, a.has("playCount") ? a.get("playCount").getAsLong() : 0);
                    }
                    return str(b, "createtime").compareTo(str(a, "createtime"));
                }
            });
        }
        return withInfo(page(found, p, 20));
    }

    private JsonObject keywordSearch(Map<String, String> p) {
        String keyword = s(p, "keyword").toLowerCase(Locale.US);
        String productid = s(p, "productid");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject v : cat.list("videos")) {
            if (v.has("seriesId")) {
                continue;
            }
            String text = (str(v, "title") + " " + str(v, "keywords") + " " + str(v, "cast") + " " + str(v, "director") + " "
                    + str(v, "categoryName")).toLowerCase(Locale.US);
            if (!keyword.isEmpty() && !text.contains(keyword)) {
                continue;
            }
            // The category filter (a product id) applies when some programme carries it.
            if (!productid.isEmpty() && cat.find("videos", "productId", productid) != null
                    && !productid.equals(str(v, "productId"))) {
                continue;
            }
            found.add(item(v));
        }
        return withInfo(page(found, p, 20));
    }

    /** Same category first, then the rest; never the programme itself or its episodes. */
    private List<JsonObject> neighbours(Map<String, String> p, boolean sameType) {
        JsonObject self = cat.video(s(p, "contentid"));
        String category = str(self, "categoryId");
        String type = s(p, "contentType").isEmpty() ? str(self, "contentType") : s(p, "contentType");
        List<JsonObject> first = new ArrayList<JsonObject>();
        List<JsonObject> rest = new ArrayList<JsonObject>();
        for (JsonObject v : cat.list("videos")) {
            if (v.has("seriesId") || str(v, "contentId").equals(s(p, "contentid"))) {
                continue;
            }
            if (sameType && !type.isEmpty() && !type.equals(str(v, "contentType"))) {
                continue;
            }
            (category.equals(str(v, "categoryId")) ? first : rest).add(item(v));
        }
        first.addAll(rest);
        return first;
    }

    private JsonObject related(Map<String, String> p) {
        return withInfo(page(neighbours(p, p.containsKey("contentType")), p, 6));
    }

    private JsonObject like(Map<String, String> p) {
        List<JsonObject> list = neighbours(p, false);
        // "You may like": most played first.
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.has("playCount") ? b.get("playCount").getAsLong() : 0, a.has("playCount") ? a.get("playCount").getAsLong() : 0);
            }
        });
        return withInfo(page(list, p, 6));
    }

    private JsonObject hotword(Map<String, String> p) {
        String keyword = s(p, "keyword").toLowerCase(Locale.US);
        JsonArray out = new JsonArray();
        for (JsonElement e : cat.array("hotwords")) {
            String word = e.getAsString();
            if (keyword.isEmpty() || word.toLowerCase(Locale.US).contains(keyword)) {
                JsonObject o = new JsonObject();
                o.addProperty("word", word);
                out.add(o);
            }
        }
        return withInfo(out);
    }

    private JsonObject programInfo(Map<String, String> p) {
        JsonObject v = cat.video(s(p, "contentid"));
        if (v == null) {
            v = cat.find("news", "contentId", s(p, "contentid"));
        }
        if (v == null) {
            return err(1, "节目不存在");
        }
        return withInfo(item(v));
    }

    private JsonObject contentIdByMb(Map<String, String> p) {
        JsonObject v = cat.find("videos", "mbcontentid", s(p, "mbcontentid"));
        if (v == null) {
            return err(1, "节目不存在");
        }
        JsonObject r = ok();
        r.addProperty("info", str(v, "contentId"));
        return r;
    }

    /* ================================================================ play rights */

    /** The products that unlock a programme or channel ("" when it is free). */
    private List<String> productsOf(JsonObject content) {
        List<String> list = new ArrayList<String>();
        if (content == null || (content.has("free") && content.get("free").getAsBoolean())) {
            return list;
        }
        for (String id : ids(str(content, "productId"))) {
            if (cat.product(id) != null && !isFreeProduct(id)) {
                list.add(id);
            }
        }
        return list;
    }

    private boolean isFreeProduct(String productId) {
        JsonObject product = cat.product(productId);
        return product != null && product.has("free") && product.get("free").getAsBoolean();
    }

    private boolean hasOrder(Store.User u, List<String> products) {
        if (u == null) {
            return false;
        }
        synchronized (u) {
            for (JsonObject order : u.orders) {
                if (products.contains(str(order, "productId")) && order.get("unsubscribed").getAsInt() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject content(String id) {
        JsonObject v = cat.video(id);
        if (v == null) {
            v = cat.live(id);
        }
        if (v == null) {
            v = cat.find("news", "contentId", id);
        }
        if (v != null && v.has("seriesId")) {
            // An episode is sold with its series.
            JsonObject series = cat.video(str(v, "seriesId"));
            if (series != null && !v.has("productId")) {
                return series;
            }
        }
        return v;
    }

    /** null when the user may play it; otherwise the refusal (917 login first, 136 not ordered). */
    private JsonObject refusal(Map<String, String> p, JsonObject content) {
        if (content == null) {
            return err(1, "节目不存在");
        }
        List<String> products = productsOf(content);
        if (products.isEmpty()) {
            return null;
        }
        // A channel's free-live id makes that channel free (FreeLiveId table on the client).
        if (!s(p, "freeliveid").isEmpty() && s(p, "freeliveid").equals(str(content, "freeliveId"))) {
            return null;
        }
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "该节目需要订购，请先登录");
        }
        if (hasOrder(u, products)) {
            return null;
        }
        JsonObject r = err(NOT_ORDERED, "您尚未订购该节目，请选择产品订购");
        JsonArray list = new JsonArray();
        for (String id : products) {
            list.add(cat.product(id).deepCopy());
        }
        r.add("Products", list);
        return r;
    }

    private JsonObject auth(Map<String, String> p) {
        String id = s(p, "contentid");
        JsonObject refusal = refusal(p, content(id));
        JsonObject r = refusal == null ? ok() : refusal;
        if (!r.has("Products")) {
            r.add("Products", new JsonArray());
        }
        // 101: the user is on the carrier's gateway and may claim the CCG package; 1: claimed.
        Store.User u = user(p);
        r.addProperty("isSubPgw", u == null || !u.pgw ? 0 : u.ccg ? 1 : 101);
        r.addProperty("orderType", 0);
        return r;
    }

    private JsonObject ccg(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        u.ccg = true;
        JsonObject r = ok();
        r.addProperty("msg", "免流量包领取成功");
        return r;
    }

    private JsonObject playInfo(Map<String, String> p) {
        String id = s(p, "contentid");
        JsonObject content = cat.video(id);
        boolean live = false;
        if (content == null) {
            content = cat.live(id);
            live = content != null;
        }
        if (content == null) {
            content = cat.find("news", "contentId", id);
        }
        JsonObject refusal = refusal(p, content(id));
        if (refusal != null) {
            refusal.remove("Products");
            return refusal;
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", str(content, "title"));
        info.addProperty("tags", str(content, "keywords"));
        info.addProperty("playLimit", false);
        info.addProperty("playLimitDesc", "");
        JsonArray videos = new JsonArray();
        String kind = live ? ("2".equals(s(p, "ptype")) ? "replay" : "live") : "vod";
        int length = content.has("length") ? content.get("length").getAsInt() : 0;
        // The client maps quality ids per kind: on demand 4 standard, 8 HD, 16 super; live and
        // replay 1 smooth, 4 standard, 1024 HD; devicetype 1 asks for the streams a TV plays (a push):
        // standard 8, ultra 16, high 2. The download list reads the same entry as "qualityid".
        String[] qualities = "1".equals(s(p, "devicetype")) ? new String[]{"8", "16", "2"}
                : "vod".equals(kind) ? new String[]{"4", "8", "16"} : new String[]{"1", "4", "1024"};
        for (String quality : qualities) {
            JsonObject video = new JsonObject();
            video.addProperty("qualityId", quality);
            video.addProperty("qualityid", quality);
            video.addProperty("playUrl", cat.base() + "/media/" + kind + "/" + id + "_" + quality + ".mp4"
                    + (s(p, "productid").isEmpty() ? "" : "?pid=" + s(p, "productid")));
            video.addProperty("length", length);
            video.addProperty("title", str(content, "title"));
            videos.add(video);
        }
        info.add("videos", videos);
        return withInfo(info);
    }

    /* ================================================================ like / dislike */

    private JsonObject vote(Map<String, String> p, int which) {
        store.topDown(s(p, "contentid"))[which]++;
        return ok();
    }

    private JsonObject voteCount(Map<String, String> p) {
        int[] counts = store.topDown(s(p, "contentid"));
        JsonObject o = new JsonObject();
        o.addProperty("contentId", s(p, "contentid"));
        o.addProperty("topcount", String.valueOf(counts[0]));
        o.addProperty("downcount", String.valueOf(counts[1]));
        JsonArray info = new JsonArray();
        info.add(o);
        return withInfo(info);
    }

    /* ================================================================ watch history */

    private JsonObject historyAdd(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        String id = s(p, "contentid");
        JsonObject v = content(id);
        if (cat.video(id) != null) {
            v = cat.video(id);
        }
        if (v == null) {
            return err(1, "节目不存在");
        }
        synchronized (u) {
            for (Iterator<JsonObject> it = u.history.iterator(); it.hasNext(); ) {
                if (id.equals(str(it.next(), "contentId"))) {
                    it.remove();
                }
            }
            JsonObject h = new JsonObject();
            h.addProperty("contentId", id);
            h.addProperty("indexid", s(p, "episodeid"));
            h.addProperty("title", str(v, "title"));
            h.addProperty("productId", str(v, "productId"));
            h.addProperty("contenttype", s(p, "ptype"));
            h.addProperty("contentType", str(v, "contentType"));
            h.addProperty("himgM7", str(v, "himgM7").isEmpty() ? str(v, "cover") : str(v, "himgM7"));
            h.addProperty("categoryId", str(v, "categoryId"));
            h.addProperty("description", str(v, "description"));
            h.addProperty("length", v.has("length") ? v.get("length").getAsLong() : 0);
            h.addProperty("playedtime", Long.parseLong(s(p, "playedtime").isEmpty() ? "0" : s(p, "playedtime")));
            h.addProperty("time", System.currentTimeMillis());
            u.history.add(0, h);
        }
        return ok();
    }

    private JsonObject playedTime(Map<String, String> p) {
        JsonArray info = new JsonArray();
        Store.User u = user(p);
        if (u != null) {
            synchronized (u) {
                for (JsonObject h : u.history) {
                    if (s(p, "contentid").equals(str(h, "contentId"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("contentId", str(h, "contentId"));
                        o.addProperty("playedtime", h.get("playedtime").getAsInt());
                        o.addProperty("time", h.get("time").getAsLong());
                        info.add(o);
                    }
                }
            }
        }
        JsonObject r = withInfo(info);
        r.addProperty("total", info.size());
        return r;
    }

    private JsonObject historyList(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        List<JsonObject> all;
        synchronized (u) {
            all = new ArrayList<JsonObject>(u.history);
        }
        JsonObject page = page(all, p, 20);
        JsonObject r = ok();
        r.addProperty("total", all.size());
        r.add("info", page.get("data"));
        return r;
    }

    private JsonObject historyClear(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        String type = s(p, "type");
        List<String> ids = ids(p.get("ids"));
        boolean all = ids.isEmpty() || ids.contains("clearall");
        synchronized (u) {
            for (Iterator<JsonObject> it = u.history.iterator(); it.hasNext(); ) {
                JsonObject h = it.next();
                boolean typeHit = type.isEmpty() || type.equals(str(h, "contenttype"))
                        || ("1".equals(type) && !"2".equals(str(h, "contenttype")) && !"3".equals(str(h, "contenttype")));
                if (typeHit && (all || ids.contains(str(h, "contentId")))) {
                    it.remove();
                }
            }
        }
        return ok();
    }

    /* ================================================================ favourites */

    private JsonObject favoriteAdd(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        // The client's callers put the favourite's type (1 on demand, 3 live) in the first field,
        // sent as "seriesid", and the programme (a series' own id for an episode) in "contentid".
        String id = s(p, "contentid");
        JsonObject v = cat.video(id);
        JsonObject live = cat.live(id);
        if (v == null && live == null) {
            return err(1, "节目不存在");
        }
        synchronized (u) {
            for (JsonObject f : u.favourites) {
                if (id.equals(str(f, "contentId"))) {
                    return err(1006, "已经收藏过了");
                }
            }
            JsonObject f = new JsonObject();
            JsonObject src = v != null ? v : live;
            f.addProperty("contentId", id);
            f.addProperty("title", str(src, "title"));
            f.addProperty("productId", str(src, "productId"));
            f.addProperty("contentType", v != null ? str(v, "contentType") : "3");
            f.addProperty("himgM7", str(src, "himgM7").isEmpty() ? str(src, "cover") : str(src, "himgM7"));
            f.addProperty("himgM4", str(src, "himgM4").isEmpty() ? str(src, "cover") : str(src, "himgM4"));
            f.addProperty("description", str(src, "description"));
            f.addProperty("categoryId", s(p, "categoryid").isEmpty() ? str(src, "categoryId") : s(p, "categoryid"));
            f.addProperty("cover", str(src, "cover"));
            f.addProperty("length", src.has("length") ? src.get("length").getAsInt() : 0);
            f.addProperty("plats", src.has("plats") ? src.get("plats").getAsInt() : 0);
            f.addProperty("type", v != null ? "1" : "3");
            f.addProperty("time", System.currentTimeMillis());
            u.favourites.add(0, f);
        }
        JsonObject r = ok();
        r.addProperty("msg", "收藏成功");
        return r;
    }

    private JsonObject favoriteDelete(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        List<String> ids = ids(p.get("ids"));
        synchronized (u) {
            for (Iterator<JsonObject> it = u.favourites.iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (ids.contains(str(f, "contentId")) && (s(p, "type").isEmpty() || s(p, "type").equals(str(f, "type")))) {
                    it.remove();
                }
            }
        }
        return ok();
    }

    private JsonObject favoriteList(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (u) {
            for (JsonObject f : u.favourites) {
                if (s(p, "type").isEmpty() || s(p, "type").equals(str(f, "type"))) {
                    list.add(f.deepCopy());
                }
            }
        }
        return withInfo(page(list, p, 10));
    }

    private JsonObject favoriteStatus(Map<String, String> p) {
        Store.User u = user(p);
        int in = 0;
        if (u != null) {
            synchronized (u) {
                for (JsonObject f : u.favourites) {
                    if (s(p, "contentid").equals(str(f, "contentId"))) {
                        in = 1;
                    }
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("in", in);
        return withInfo(info);
    }

    /* ================================================================ orders (billing) */

    private JsonObject subscribe(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        JsonObject product = cat.product(s(p, "productid"));
        if (product == null) {
            return err(1, "产品不存在");
        }
        if (!u.paid && !isFreeProduct(s(p, "productid"))) {
            // Billing stays in force: unpaid until a test's own call marks the user paid.
            return err(NEED_PAY, "请完成支付后再观看");
        }
        String subId = addOrder(u, product, s(p, "contentid"));
        JsonObject r = ok();
        r.addProperty("msg", "订购成功");
        r.addProperty("subId", subId);
        return r;
    }

    private String addOrder(Store.User u, JsonObject product, String contentId) {
        JsonObject order = new JsonObject();
        String subId = "S" + store.nextId();
        order.addProperty("productId", str(product, "productID"));
        order.addProperty("productName", str(product, "productName"));
        order.addProperty("subId", subId);
        order.addProperty("fee", Integer.parseInt(str(product, "fee").isEmpty() ? "0" : str(product, "fee")));
        order.addProperty("payMode", 1);
        order.addProperty("payModeName", "话费支付");
        order.addProperty("purchaseType", Integer.parseInt(str(product, "purchaseType").isEmpty() ? "0" : str(product, "purchaseType")));
        order.addProperty("unsubscribed", 0);
        order.addProperty("pstart", System.currentTimeMillis());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        order.addProperty("pend", end.getTimeInMillis());
        order.addProperty("contentId", contentId);
        synchronized (u) {
            u.orders.add(order);
        }
        return subId;
    }

    /** Every open Alipay trade of the user becomes an order (BackendServer.alipayPaid). */
    void alipayPaid(Store.User u) {
        List<JsonObject> trades;
        synchronized (u) {
            trades = new ArrayList<JsonObject>(u.alipayTrades);
            u.alipayTrades.clear();
        }
        for (JsonObject t : trades) {
            addOrder(u, cat.product(str(t, "productId")), str(t, "contentId"));
        }
    }

    private JsonObject unsubscribe(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        synchronized (u) {
            for (JsonObject order : u.orders) {
                if (s(p, "subid").equals(str(order, "subId")) && order.get("unsubscribed").getAsInt() == 0) {
                    order.addProperty("unsubscribed", 1);
                    JsonObject r = ok();
                    r.addProperty("msg", "退订成功");
                    return r;
                }
            }
        }
        return err(1, "没有该订购关系");
    }

    private JsonObject orderList(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        JsonArray info = new JsonArray();
        synchronized (u) {
            for (JsonObject order : u.orders) {
                info.add(order.deepCopy());
            }
        }
        return withInfo(info);
    }

    private JsonObject alipay(Map<String, String> p) throws Exception {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        if (cat.product(s(p, "productid")) == null) {
            return err(1, "产品不存在");
        }
        // A trade number and a digest of the trade; the payment itself happens (or not) at Alipay,
        // and nothing here marks the user paid.
        String tradeNo = "T" + now("yyyyMMddHHmmss") + store.nextId();
        String order = tradeNo + "|" + s(p, "productid") + "|" + s(p, "fee") + "|" + u.uid;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest(order.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeNo", tradeNo);
        trade.addProperty("productId", s(p, "productid"));
        trade.addProperty("contentId", s(p, "contentid"));
        synchronized (u) {
            u.alipayTrades.add(trade);
        }
        JsonObject r = ok();
        r.addProperty("out_trade_no", tradeNo);
        r.addProperty("sign", hex.toString());
        return r;
    }

    /* ================================================================ subscriptions, papers */

    private JsonObject subscriptions(Map<String, String> p, boolean mine) {
        Store.User u = user(p);
        if (mine && u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        JsonArray info = new JsonArray();
        for (JsonObject topic : cat.list("topics")) {
            boolean subscribed = u != null && u.subscriptions.contains(str(topic, "productId"));
            // "Mine" lists the subscribed topics, the recommended list the others.
            if (mine != subscribed) {
                continue;
            }
            JsonObject o = topic.deepCopy();
            o.addProperty("subTotal", (topic.has("subTotal") ? topic.get("subTotal").getAsInt() : 0) + (subscribed ? 1 : 0));
            o.addProperty("type", subscribed ? 0 : 1);
            info.add(o);
        }
        return withInfo(info);
    }

    private JsonObject subscriptionChange(Map<String, String> p, boolean add) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        String id = s(p, "productid");
        if (cat.find("topics", "productId", id) == null) {
            return err(1, "专题不存在");
        }
        synchronized (u) {
            u.subscriptions.remove(id);
            if (add) {
                u.subscriptions.add(id);
            }
        }
        JsonObject r = ok();
        r.addProperty("msg", add ? "订阅成功" : "已取消订阅");
        return r;
    }

    private JsonObject morningMine(Map<String, String> p) {
        Store.User u = user(p);
        JsonArray info = new JsonArray();
        if (u == null) {
            // a signed-out device has no papers yet: the client then offers the papers to pick
            return withInfo(info);
        }
        synchronized (u) {
            for (JsonObject o : u.morning.values()) {
                info.add(o.deepCopy());
            }
        }
        return withInfo(info);
    }

    private JsonObject morningOrders() {
        JsonArray info = new JsonArray();
        for (JsonObject paper : cat.list("newspapers")) {
            int total = paper.has("subNum") ? paper.get("subNum").getAsInt() : 0;
            for (Store.User u : allUsers()) {
                if (u.morning.containsKey(str(paper, "subjectid"))) {
                    total++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", str(paper, "subjectid"));
            o.addProperty("total", total);
            o.addProperty("issueNo", str(paper, "issueNo"));
            info.add(o);
        }
        return withInfo(info);
    }

    private List<Store.User> allUsers() {
        List<Store.User> list = new ArrayList<Store.User>();
        for (JsonObject u : cat.list("users")) {
            Store.User user = store.userByName(str(u, "uname"));
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    private JsonObject morningSubscribe(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        // type as SubcribeNewsPaperTask sends it: 1 subscribe, 2 the first choice (ids joined by
        // commas), 3 unsubscribe
        for (String subject : s(p, "subjectid").split(",")) {
            if (cat.find("newspapers", "subjectid", subject) == null) {
                return err(1, "报刊不存在");
            }
        }
        synchronized (u) {
            for (String subject : s(p, "subjectid").split(",")) {
                if ("3".equals(s(p, "type"))) {
                    u.morning.remove(subject);
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", store.nextId());
                    o.addProperty("subjectId", subject);
                    o.addProperty("userId", u.uid);
                    o.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
                    o.addProperty("creater", u.uname);
                    o.addProperty("lastUpdateTime", now("yyyy-MM-dd HH:mm:ss"));
                    o.addProperty("lastUpdater", u.uname);
                    u.morning.put(subject, o);
                }
            }
        }
        return ok();
    }

    /* ================================================================ live */

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The programmes of a channel on a day (yyyy-MM-dd, yyyyMMdd or empty for today). */
    private List<JsonObject> programmes(JsonObject live, String date) {
        String day = date == null || date.isEmpty() ? Catalogue.day(0) : date.trim();
        if (day.matches("\\d{8}")) {
            day = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
        } else if (day.length() > 10) {
            day = day.substring(0, 10);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        String liveId = str(live, "liveId");
        int k = 0;
        for (JsonElement e : live.getAsJsonArray("programs")) {
            JsonObject prog = e.getAsJsonObject();
            String start = day + " " + str(prog, "start") + ":00";
            String end = "24:00".equals(str(prog, "end")) ? nextDay(day) + " 00:00:00" : day + " " + str(prog, "end") + ":00";
            JsonObject o = new JsonObject();
            String pid = liveId + "_" + day.replace("-", "") + "_" + (k++);
            o.addProperty("liveId", liveId);
            o.addProperty("liveid", liveId);
            o.addProperty("liveName", str(live, "title"));
            o.addProperty("title", str(prog, "title"));
            o.addProperty("pid", pid);
            o.addProperty("startTime", start);
            o.addProperty("endTime", end);
            o.addProperty("starttime", start);
            o.addProperty("endtime", end);
            o.addProperty("productId", str(live, "productId"));
            o.addProperty("productid", str(live, "productId"));
            o.addProperty("freeliveid", str(live, "freeliveId"));
            o.addProperty("imgM4", str(live, "cover"));
            o.addProperty("cover", str(live, "cover"));
            o.addProperty("isrecord", 1);
            o.addProperty("liveType", liveType(start, end));
            o.addProperty("state", liveType(start, end));
            if (prog.has("activityid")) {
                o.addProperty("activityid", str(prog, "activityid"));
                o.addProperty("activityname", str(prog, "activityname"));
            }
            list.add(o);
        }
        return list;
    }

    private static String nextDay(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(DAY.parse(day));
            c.add(Calendar.DAY_OF_MONTH, 1);
            return DAY.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** 1 = finished (replay), 2 = on air, 3 = not started. */
    private static int liveType(String start, String end) {
        String nowText = now("yyyy-MM-dd HH:mm:ss");
        if (nowText.compareTo(start) < 0) {
            return 3;
        }
        return nowText.compareTo(end) < 0 ? 2 : 1;
    }

    private JsonObject liveNow(Map<String, String> p) {
        JsonArray info = new JsonArray();
        String nowText = now("yyyy-MM-dd HH:mm:ss");
        for (String id : ids(p.get("liveids"))) {
            JsonObject live = cat.live(id);
            if (live == null) {
                continue;
            }
            for (JsonObject prog : programmes(live, Catalogue.day(0))) {
                if (nowText.compareTo(str(prog, "startTime")) >= 0 && nowText.compareTo(str(prog, "endTime")) < 0) {
                    info.add(prog);
                }
            }
        }
        return withInfo(info);
    }

    private JsonObject liveSchedule(Map<String, String> p) {
        JsonObject live = cat.live(s(p, "liveid"));
        if (live == null) {
            return err(1, "频道不存在");
        }
        JsonArray info = new JsonArray();
        for (JsonObject prog : programmes(live, s(p, "date"))) {
            info.add(prog);
        }
        return withInfo(info);
    }

    private JsonObject livePrograms(Map<String, String> p) {
        JsonArray info = new JsonArray();
        for (String id : ids(p.get("liveids"))) {
            JsonObject live = cat.live(id);
            if (live == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("liveid", id);
            o.addProperty("liveId", id);
            JsonArray programs = new JsonArray();
            for (JsonObject prog : programmes(live, s(p, "date"))) {
                programs.add(prog);
            }
            o.add("programs", programs);
            info.add(o);
        }
        return withInfo(info);
    }

    private JsonObject scheduleDetail(Map<String, String> p) {
        JsonObject live = cat.live(s(p, "liveid"));
        if (live == null) {
            return err(1, "频道不存在");
        }
        String t = s(p, "time").replaceAll("[^0-9]", "");
        String when = t.length() >= 12
                ? t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":00"
                : now("yyyy-MM-dd HH:mm:ss");
        for (JsonObject prog : programmes(live, when.substring(0, 10))) {
            if (when.compareTo(str(prog, "startTime")) >= 0 && when.compareTo(str(prog, "endTime")) < 0) {
                JsonObject info = prog.deepCopy();
                JsonObject event = cat.find("events", "activityid", str(prog, "activityid"));
                info.addProperty("messagename", event == null ? "" : str(event, "title"));
                info.addProperty("lmessageid", event == null ? "" : str(event, "activityid"));
                info.addProperty("lotteryid", event == null ? "" : str(event, "activityid"));
                info.addProperty("lotteryname", event == null ? "" : str(event, "title"));
                info.addProperty("aclist", event == null ? "" : str(event, "aclist"));
                return withInfo(info);
            }
        }
        return err(1, "该时段没有节目");
    }

    /* ================================================================ comments */

    private JsonObject commentList(Map<String, String> p) {
        List<JsonObject> list;
        synchronized (store) {
            list = new ArrayList<JsonObject>();
            for (JsonObject c : store.comments(s(p, "rid"))) {
                String type = s(p, "commenttype");
                if (type.isEmpty() || "0".equals(type) || type.equals(str(c, "commentType"))) {
                    list.add(c.deepCopy());
                }
            }
        }
        return withInfo(page(list, p, 20));
    }

    private JsonObject commentListByUser(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (store) {
            for (List<JsonObject> comments : store.comments.values()) {
                for (JsonObject c : comments) {
                    if (s(p, "userid").equals(str(c, "userID"))) {
                        list.add(c.deepCopy());
                    }
                }
            }
        }
        JsonObject page = page(list, p, 20);
        JsonObject r = withInfo(page);
        r.addProperty("total", list.size());
        return r;
    }

    private JsonObject commentAdd(Map<String, String> p) {
        Store.User u = user(p);
        if (u == null) {
            return err(NEED_LOGIN, "请先登录后再发表评论");
        }
        String text = s(p, "comment");
        if (text.isEmpty()) {
            return err(1, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(store.nextId()));
        c.addProperty("rid", s(p, "rid"));
        c.addProperty("productid", s(p, "productid"));
        c.addProperty("comment", text);
        c.addProperty("commentType", i(p, "commenttype", 1));
        c.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        c.addProperty("parentID", s(p, "parentid"));
        c.addProperty("userID", u.uid);
        c.addProperty("userName", u.nickname.isEmpty() ? u.uname : u.nickname);
        c.addProperty("checkState", "1");
        c.addProperty("level", "1");
        c.addProperty("plat", 1);
        synchronized (store) {
            store.comments(s(p, "rid")).add(0, c);
        }
        JsonObject r = withInfo(c.deepCopy());
        r.addProperty("msg", "评论成功");
        return r;
    }

    /* ================================================================ events */

    private JsonObject event(Map<String, String> p) {
        return cat.find("events", "activityid", s(p, "activityid"));
    }

    private JsonObject activityPart(Map<String, String> p, String part) {
        JsonObject event = event(p);
        if (event == null || !event.has(part)) {
            return err(1, "活动不存在");
        }
        return withInfo(event.get(part).deepCopy());
    }

    private JsonObject activityInfo(Map<String, String> p) {
        JsonObject event = event(p);
        if (event == null) {
            return err(1, "活动不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("activityid", str(event, "activityid"));
        info.addProperty("title", str(event, "title"));
        info.addProperty("atype", event.has("atype") ? event.get("atype").getAsInt() : 1);
        info.addProperty("startTime", str(event, "startTime"));
        info.addProperty("endTime", str(event, "endTime"));
        return withInfo(info);
    }

    private JsonObject voteInfo(String activityid) {
        JsonObject event = cat.find("events", "activityid", activityid);
        if (event == null || !event.has("questions")) {
            return err(1, "活动不存在");
        }
        JsonArray questions = event.getAsJsonArray("questions").deepCopy();
        synchronized (store) {
            Map<String, Integer> counts = store.answerVotes.get(activityid);
            for (JsonElement q : questions) {
                for (JsonElement a : q.getAsJsonObject().getAsJsonArray("anwserList")) {
                    JsonObject answer = a.getAsJsonObject();
                    int base = answer.has("selectCount") ? answer.get("selectCount").getAsInt() : 0;
                    Integer extra = counts == null ? null : counts.get(str(answer, "id"));
                    answer.addProperty("selectCount", base + (extra == null ? 0 : extra));
                }
            }
        }
        return withInfo(questions);
    }

    /** voteinfo is the app's JSON of the chosen answers; every answer id in it gets one vote. */
    private JsonObject activityVote(Map<String, String> p) {
        String activityid = s(p, "activityid");
        if (cat.find("events", "activityid", activityid) == null) {
            return err(1, "活动不存在");
        }
        // the client spells the key "anwserID" (AsyncAdapter.buildVoteJson)
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(?:anwserID|answerID|answerId|answerid|id)\"\\s*:\\s*\"?(\\d+)")
                .matcher(s(p, "voteinfo"));
        int n = 0;
        synchronized (store) {
            Map<String, Integer> counts = store.answerVotes.get(activityid);
            if (counts == null) {
                counts = new java.util.HashMap<String, Integer>();
                store.answerVotes.put(activityid, counts);
            }
            while (m.find()) {
                Integer c = counts.get(m.group(1));
                counts.put(m.group(1), c == null ? 1 : c + 1);
                n++;
            }
        }
        if (n == 0) {
            return err(1, "请选择答案");
        }
        JsonObject r = ok();
        r.addProperty("msg", "投票成功");
        return r;
    }

    private JsonObject winners(Map<String, String> p, String activityid) {
        JsonObject event = cat.find("events", "activityid", activityid);
        if (event == null) {
            return err(1, "活动不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : event.getAsJsonArray("winners")) {
            list.add(e.getAsJsonObject());
        }
        JsonObject page = page(list, p, 10);
        JsonObject info = new JsonObject();
        info.add("total", page.get("total"));
        info.add("dataList", page.get("data"));
        return withInfo(info);
    }

    private JsonObject lottery(Map<String, String> p) {
        JsonObject event = event(p);
        if (event == null) {
            return err(1, "活动不存在");
        }
        if (user(p) == null) {
            return err(NEED_LOGIN, "请先登录");
        }
        // The draw is not won: the stand-in answers the plain "not this time" result.
        JsonObject result = new JsonObject();
        result.addProperty("level", "0");
        result.addProperty("name", "谢谢参与");
        JsonArray info = new JsonArray();
        info.add(result);
        return withInfo(info);
    }

    private JsonObject apply(Map<String, String> p) {
        if (event(p) == null) {
            return err(1, "活动不存在");
        }
        if (s(p, "username").isEmpty() || !isPhone(s(p, "phone"))) {
            return err(1, "请填写姓名和正确的手机号");
        }
        JsonObject a = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        synchronized (store) {
            for (JsonObject old : store.applications) {
                if (s(p, "activityid").equals(str(old, "activityid")) && s(p, "phone").equals(str(old, "phone"))) {
                    return err(2, "您已报名");
                }
            }
            store.applications.add(a);
        }
        JsonObject r = ok();
        r.addProperty("msg", "报名成功");
        return r;
    }

    /* ================================================================ feedback */

    private final List<JsonObject> guestFeedback = new ArrayList<JsonObject>();

    private List<JsonObject> feedbackOf(Map<String, String> p) {
        Store.User u = user(p);
        return u == null ? guestFeedback : u.feedback;
    }

    private JsonObject feedbackAdd(Map<String, String> p) {
        String content = s(p, "content");
        if (content.isEmpty()) {
            return err(1, "反馈内容不能为空");
        }
        List<JsonObject> list = feedbackOf(p);
        synchronized (list) {
            JsonObject mine = new JsonObject();
            mine.addProperty("user_reply_message", content);
            mine.addProperty("reply_date", now("yyyy-MM-dd HH:mm:ss"));
            list.add(0, mine);
        }
        JsonObject r = ok();
        r.addProperty("msg", "感谢您的反馈");
        return r;
    }

    private JsonObject feedbackList(Map<String, String> p) {
        List<JsonObject> list = feedbackOf(p);
        JsonArray arr = new JsonArray();
        synchronized (list) {
            JsonObject page = page(new ArrayList<JsonObject>(list), p, 10);
            arr = page.getAsJsonArray("data");
        }
        JsonObject r = ok();
        r.add("list_arr", arr);
        r.addProperty("total", list.size());
        return r;
    }

    /* ================================================================ sports */

    /** Matches of the requested day (month/day), for the league when one is given. */
    private JsonObject matches(Map<String, String> p) {
        int month = i(p, "month", -1);
        int day = i(p, "day", -1);
        String league = s(p, "league");
        JsonArray result = new JsonArray();
        for (JsonObject m : cat.list("matches")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, m.has("dayOffset") ? m.get("dayOffset").getAsInt() : 0);
            if (c.get(Calendar.MONTH) + 1 != month || c.get(Calendar.DAY_OF_MONTH) != day) {
                continue;
            }
            if (!league.isEmpty() && !league.equalsIgnoreCase(str(m, "leagueenalias"))) {
                continue;
            }
            JsonObject o = m.deepCopy();
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            o.remove("dayOffset");
            o.addProperty("starttime", date + " " + str(m, "time") + ":00");
            o.addProperty("startTime", date + " " + str(m, "time") + ":00");
            // the client reads the kick-off (GMT+8) as a full date and time (EventAdapter, reminders)
            o.addProperty("matchgtm8time", date + " " + str(m, "time") + ":00");
            result.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", result.size());
        info.add("result", result);
        return withInfo(info);
    }

    private JsonObject sportsPart(String part, String key) {
        JsonObject section = cat.object("sports").has(part) ? cat.object("sports").getAsJsonObject(part) : new JsonObject();
        JsonElement e = section.get(key);
        if (e == null) {
            return err(1, "暂无数据");
        }
        JsonObject r = e.isJsonObject() && e.getAsJsonObject().has("code") ? e.getAsJsonObject().deepCopy() : withInfo(e.deepCopy());
        return r;
    }

    private JsonObject topScorer(Map<String, String> p) {
        JsonObject section = cat.object("sports").has("topScorer") ? cat.object("sports").getAsJsonObject("topScorer") : new JsonObject();
        JsonElement e = section.get(s(p, "league"));
        if (e == null) {
            return err(1, "暂无数据");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement x : e.getAsJsonArray()) {
            list.add(x.getAsJsonObject());
        }
        JsonObject page = page(list, p, 10);
        JsonObject info = new JsonObject();
        info.add("total", page.get("total"));
        info.add("result", page.get("data"));
        return withInfo(info);
    }

    /* ================================================================ quiz (XML) */

    private String quizQuestions(Map<String, String> p) {
        JsonObject quiz = cat.object("quiz");
        JsonElement xml = quiz.get(s(p, "contentID"));
        return xml == null ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><root/>" : xml.getAsString();
    }

    private String quizAnswer(Map<String, String> p) {
        JsonObject quiz = cat.object("quiz");
        JsonElement right = quiz.getAsJsonObject("answers") == null ? null : quiz.getAsJsonObject("answers").get(s(p, "questionID"));
        boolean correct = right != null && right.getAsString().equals(s(p, "AnswerID"));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><answerResp><resultCode>" + (correct ? "0" : "1")
                + "</resultCode><resultDesc>" + (correct ? "回答正确" : "回答错误") + "</resultDesc></answerResp>";
    }

    static JsonPrimitive p(String s) {
        return new JsonPrimitive(s);
    }
}

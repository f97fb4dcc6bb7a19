/*
 * Stand-in for the backend's user database: accounts, device sessions (token), and what each user
 * keeps on the server (favourites, watch history, orders, subscriptions, feedback), plus comments,
 * votes and sign-ups. Everything lives in memory for the life of one server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {

    static final class User {
        String uid;
        String uname;
        String password;
        String nickname;
        boolean paid;
        final List<JsonObject> favourites = new ArrayList<JsonObject>();
        final List<JsonObject> history = new ArrayList<JsonObject>();
        final List<JsonObject> orders = new ArrayList<JsonObject>();
        final List<String> subscriptions = new ArrayList<String>();
        final Map<String, JsonObject> morning = new LinkedHashMap<String, JsonObject>();
        final List<JsonObject> feedback = new ArrayList<JsonObject>();
        boolean ccg;
    }

    static final class Session {
        String token;
        String devid;
        String uid;
    }

    private final Map<String, User> usersByName = new LinkedHashMap<String, User>();
    private final Map<String, User> usersById = new HashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> deviceUser = new HashMap<String, String>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final Map<String, String> smsDevices = new HashMap<String, String>();
    final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    final Map<String, int[]> topDown = new HashMap<String, int[]>();
    final Map<String, Map<String, Integer>> answerVotes = new HashMap<String, Map<String, Integer>>();
    final List<JsonObject> applications = new ArrayList<JsonObject>();
    private final List<JsonObject> pushQueue = new ArrayList<JsonObject>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger ids = new AtomicInteger(100100);
    private final Random random = new Random();

    Store(Catalogue catalogue) {
        for (JsonObject u : catalogue.list("users")) {
            User user = addUser(Catalogue.str(u, "uname"), Catalogue.str(u, "upass"), Catalogue.str(u, "nickname"));
            user.paid = u.has("paid") && u.get("paid").getAsBoolean();
        }
        for (JsonObject c : catalogue.list("comments")) {
            comments(Catalogue.str(c, "rid")).add(c);
        }
        for (JsonObject p : catalogue.list("push")) {
            pushQueue.add(p);
        }
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    void log(String line) {
        requestLog.add(line);
    }

    List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    private final List<String> statsReports = Collections.synchronizedList(new ArrayList<String>());

    void statsReport(String json) {
        statsReports.add(json);
    }

    List<String> getStatsReports() {
        synchronized (statsReports) {
            return new ArrayList<String>(statsReports);
        }
    }

    /* ------------------------------------------------------------ accounts */

    synchronized User addUser(String uname, String password, String nickname) {
        User user = new User();
        user.uid = String.valueOf(nextId());
        user.uname = uname;
        user.password = password;
        user.nickname = nickname == null ? "" : nickname;
        usersByName.put(uname, user);
        usersById.put(user.uid, user);
        return user;
    }

    synchronized User userByName(String uname) {
        return uname == null ? null : usersByName.get(uname);
    }

    synchronized User userById(String uid) {
        return uid == null ? null : usersById.get(uid);
    }

    synchronized void setPaid(String unameOrUid, boolean paid) {
        User user = usersByName.containsKey(unameOrUid) ? usersByName.get(unameOrUid) : usersById.get(unameOrUid);
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + unameOrUid);
        }
        user.paid = paid;
    }

    /* ------------------------------------------------------------ sessions */

    /** A new session for the device; a device whose account is still logged in gets that uid. */
    synchronized Session open(String devid) {
        Session s = new Session();
        s.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(nextId());
        s.devid = devid == null ? "" : devid;
        s.uid = deviceUser.get(s.devid);
        sessions.put(s.token, s);
        return s;
    }

    /** A session under a token this server did not issue (e.g. one kept by the app from an earlier run). */
    synchronized Session adopt(String token, String devid) {
        Session s = sessions.get(token);
        if (s == null) {
            s = new Session();
            s.token = token;
            s.devid = devid == null ? "" : devid;
            s.uid = deviceUser.get(s.devid);
            sessions.put(token, s);
        }
        return s;
    }

    synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The logged-in user of this token, or null. */
    synchronized User user(String token) {
        Session s = session(token);
        return s == null ? null : usersById.get(s.uid);
    }

    synchronized void bind(Session s, User user) {
        s.uid = user == null ? null : user.uid;
        if (s.devid.length() > 0) {
            if (user == null) {
                deviceUser.remove(s.devid);
            } else {
                deviceUser.put(s.devid, user.uid);
            }
        }
    }

    /* ------------------------------------------------------------ verification codes, sms */

    synchronized String sendCode(String uname) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.put(uname, code);
        return code;
    }

    synchronized String getSentCode(String uname) {
        return sentCodes.get(uname);
    }

    synchronized boolean checkCode(String uname, String code) {
        String sent = sentCodes.get(uname);
        return sent != null && sent.equals(code);
    }

    synchronized void smsRegistered(String devid, String phone) {
        smsDevices.put(devid, phone);
    }

    synchronized String smsPhone(String devid) {
        return smsDevices.get(devid);
    }

    /* ------------------------------------------------------------ shared state */

    synchronized List<JsonObject> comments(String rid) {
        List<JsonObject> list = comments.get(rid);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            comments.put(rid, list);
        }
        return list;
    }

    synchronized int[] topDown(String contentId) {
        int[] counts = topDown.get(contentId);
        if (counts == null) {
            counts = new int[2];
            topDown.put(contentId, counts);
        }
        return counts;
    }

    synchronized void queuePush(JsonObject message) {
        pushQueue.add(message);
    }

    /** Messages not yet delivered to this device; each message goes to a device once. */
    synchronized JsonArray takePush(String devid) {
        JsonArray out = new JsonArray();
        for (JsonObject m : pushQueue) {
            String key = "delivered:" + devid;
            if (!m.has(key)) {
                m.addProperty(key, true);
                JsonObject copy = m.deepCopy();
                copy.remove(key);
                for (String k : new ArrayList<String>(copy.keySet())) {
                    if (k.startsWith("delivered:")) {
                        copy.remove(k);
                    }
                }
                out.add(copy);
            }
        }
        return out;
    }
}

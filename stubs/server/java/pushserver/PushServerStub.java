/*
 * Stand-in for the push server that com.zalvafen.mp.client.MsgClient logs in to (msg-push.example:8443 in
 * TYSXService), with the user's TV box behind it. It speaks MsgClient's protocol: one JSON object per line,
 * {"content","sequence","version","messageType"} (com.zalvafen.push.protocal.MPBaseProMessage), types
 * 1/2 heartbeat and reply, 3 push to the client, 4 command from the client, 5/6 login and reply ("0" = ok),
 * 7 logout. A login passes when its auth is MD5(uid + token + tp) for a token given to addUser. The TV box
 * reports its power state (action "07") at login and on setTvState; commands are recorded, and the volume
 * ones ("00" up, "01" down, "02" mute, "03" set) change its volume.
 * Listens on 127.0.0.1 only; the app reaches it through MsgClient.setServerAddress("127.0.0.1", getPort()).
 */
package pushserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServerStub {

    /** A command a client sent to its TV box. */
    public static class Command {
        public final String userId;
        public final String action;
        public final String param;

        Command(String userId, String action, String param) {
            this.userId = userId;
            this.action = action;
            this.param = param;
        }

        @Override
        public String toString() {
            return userId + ":" + action + "," + param;
        }
    }

    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final List<Command> commands = new CopyOnWriteArrayList<Command>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
    private ServerSocket serverSocket;
    private int sequence = 0;
    /** TV power state as TYSXService.TvMsgRecevier reads it: 0 on, 2 sleep, other values off. */
    private int tvState = 0;
    private int volume = 50;
    private boolean muted = false;

    /** Listens on 127.0.0.1 at a free port; returns the port. */
    public synchronized int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        sockets.add(socket);
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "PushServerStub-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // Closed by stop().
                    }
                }
            }
        }, "PushServerStub");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
        sockets.clear();
        sessions.clear();
    }

    /** The token that the user's auth is checked against. */
    public void addUser(String userId, String token) {
        tokens.put(userId, token);
    }

    public boolean isLoggedIn(String userId) {
        return sessions.containsKey(userId);
    }

    public List<Command> getCommands() {
        return new ArrayList<Command>(commands);
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    /** Changes the TV's power state and reports it to every logged-in client. */
    public void setTvState(int state) {
        synchronized (this) {
            tvState = state;
        }
        for (String userId : sessions.keySet()) {
            push(userId, "07", String.valueOf(state));
        }
    }

    /** Pushes a TV box report to the user's client; false when the user is not logged in. */
    public boolean push(String userId, String action, String param) {
        Session session = sessions.get(userId);
        if (session == null) {
            return false;
        }
        JsonObject content = new JsonObject();
        content.addProperty("action", action);
        content.addProperty("param", param);
        return session.send(3, nextSequence(), content.toString());
    }

    private synchronized int nextSequence() {
        return ++sequence;
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            Session current = new Session(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject msg = JsonParser.parseString(line).getAsJsonObject();
                int type = msg.get("messageType").getAsInt();
                int seq = msg.has("sequence") ? msg.get("sequence").getAsInt() : 0;
                String content = msg.has("content") ? msg.get("content").getAsString() : "";
                if (type == 5) {
                    String userId = login(content);
                    current.send(6, seq, userId != null ? "0" : "1");
                    if (userId != null) {
                        session = current;
                        sessions.put(userId, session);
                        session.userId = userId;
                        int state;
                        synchronized (this) {
                            state = tvState;
                        }
                        push(userId, "07", String.valueOf(state));
                    }
                } else if (type == 1) {
                    current.send(2, seq, "");
                } else if (type == 4 && session != null) {
                    JsonObject cmd = JsonParser.parseString(content).getAsJsonObject();
                    String action = cmd.has("action") ? cmd.get("action").getAsString() : "";
                    String param = cmd.has("param") ? cmd.get("param").getAsString() : null;
                    commands.add(new Command(session.userId, action, param));
                    applyCommand(action, param);
                } else if (type == 7) {
                    break;
                }
            }
        } catch (Exception e) {
            // A broken connection or line ends the session.
        } finally {
            if (session != null) {
                sessions.remove(session.userId, session);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
            sockets.remove(socket);
        }
    }

    /** The user id when the login's auth matches the user's token, else null. */
    private String login(String content) throws Exception {
        JsonObject login = JsonParser.parseString(content).getAsJsonObject();
        String userId = login.has("uid") ? login.get("uid").getAsString() : null;
        String type = login.has("tp") ? login.get("tp").getAsString() : "";
        String auth = login.has("auth") ? login.get("auth").getAsString() : "";
        String token = userId == null ? null : tokens.get(userId);
        if (token == null || !md5(userId + token + type).equalsIgnoreCase(auth)) {
            return null;
        }
        return userId;
    }

    private synchronized void applyCommand(String action, String param) {
        int step = 1;
        try {
            step = Integer.parseInt(param.trim());
        } catch (Exception e) {
            // No number: one step.
        }
        if ("00".equals(action)) {
            volume = Math.min(100, volume + step);
        } else if ("01".equals(action)) {
            volume = Math.max(0, volume - step);
        } else if ("02".equals(action)) {
            muted = param == null ? !muted : !"0".equals(param.trim());
        } else if ("03".equals(action) && param != null) {
            volume = Math.max(0, Math.min(100, step));
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static class Session {
        private final Writer out;
        String userId;

        Session(Writer out) {
            this.out = out;
        }

        synchronized boolean send(int type, int sequence, String content) {
            JsonObject msg = new JsonObject();
            msg.addProperty("content", content);
            msg.addProperty("sequence", sequence);
            msg.addProperty("version", 1);
            msg.addProperty("messageType", type);
            try {
                out.write(msg.toString());
                out.write('\n');
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}

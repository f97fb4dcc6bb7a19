package com.zalvafen.mp.client;

import com.zalvafen.mp.biz.message.MPBaseMessage;
import com.zalvafen.mp.biz.message.MPCmdMessage;
import com.zalvafen.mp.biz.message.MPLoginStatus;
import com.zalvafen.mp.util.MD5;
import com.zalvafen.push.biz.handler.client.MPClientBizHandler_1_0;
import com.zalvafen.push.biz.handler.client.impl.MPClientBizHandler_1_0_Impl;
import com.zalvafen.push.biz.message.MPLogoutMessage;
import com.zalvafen.push.biz.message.MPPushMessage;
import com.zalvafen.push.json.JsonService;
import com.zalvafen.push.protocal.MPBaseProMessage;
import com.zalvafen.push.util.SequenceGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * TCP session with the push server through which the phone controls the user's TV box. Each
 * protocol message (MPBaseProMessage) is one JSON object on one line. Connecting, login, sending
 * and the heartbeat run on the client's own thread, so every public method may be called from
 * the main thread; results and pushed messages go to the MsgNotifier.
 */
public class MsgClient {
    /** The server answers each heartbeat, so a silent connection is noticed. */
    private static final long HEART_INTERVAL = 30 * 1000;
    /** No line from the server for three heartbeats counts as a broken connection. */
    private static final int READ_TIMEOUT = (int) (3 * HEART_INTERVAL);

    private static String serverHost = null;
    private static int serverPort = 0;

    private final String url;
    private final int port;
    private final int timeout;

    private MsgNotifier mn;
    private String userId;
    private String usrToken;
    private String appId;
    private String clientType;
    private String auth;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MsgClient");
            t.setDaemon(true);
            return t;
        }
    });
    private Socket socket;
    private Writer out;
    private volatile boolean loggedIn = false;
    private volatile boolean closed = false;

    /**
     * Setting: while a host is set, every client connects to host:port instead of the address
     * given to its constructor (runs point it at a stand-in server on 127.0.0.1); null clears it.
     */
    public static synchronized void setServerAddress(String host, int port) {
        serverHost = host;
        serverPort = port;
    }

    /**
     * @param timeout connect and login-reply timeout in milliseconds
     */
    public MsgClient(String url, int port, int timeout) {
        this.url = url;
        this.port = port;
        this.timeout = timeout;
    }

    public void setMn(MsgNotifier mn) {
        this.mn = mn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsrToken(String usrToken) {
        this.usrToken = usrToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /** MD5 of userId + token + client type; computed from them when not set. */
    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Connects and logs in; the server's answer goes to onLogin, a failure to onError. After a
     * successful login, pushed messages go to receiveMessage and a heartbeat is sent every 30 s.
     */
    public void login() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectAndLogin();
            }
        });
    }

    /**
     * Sends a command to the TV box. The message is read at once, so the caller may reuse it.
     *
     * @throws IllegalStateException before the login succeeded or after the client closed
     */
    public void sendMsg(MPBaseMessage msg) throws Exception {
        if (!(msg instanceof MPCmdMessage)) {
            throw new IllegalArgumentException("Unsupported message: " + msg);
        }
        if (!loggedIn || closed) {
            throw new IllegalStateException("Not logged in to the push server");
        }
        final MPBaseProMessage proMsg = new MPBaseProMessage(JsonService.getJsonStringFromObject(msg),
                SequenceGenerator.nextSequence(), MPBaseProMessage.VERSION_1_0, MPBaseProMessage.TYPE_CMD);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(proMsg);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    /**
     * Tells the server and closes the session; nothing is reported to the notifier afterwards.
     */
    public synchronized void logout() {
        if (closed) {
            return;
        }
        closed = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loggedIn) {
                        write(new MPBaseProMessage(new MPLogoutMessage().toJsonString(),
                                SequenceGenerator.nextSequence(), MPBaseProMessage.VERSION_1_0, MPBaseProMessage.TYPE_LOGOUT));
                    }
                } catch (IOException e) {
                    // The session ends anyway.
                } finally {
                    loggedIn = false;
                    closeSocket();
                }
            }
        });
        executor.shutdown();
    }

    private void connectAndLogin() {
        String host;
        int hostPort;
        synchronized (MsgClient.class) {
            host = serverHost != null ? serverHost : url;
            hostPort = serverHost != null ? serverPort : port;
        }
        try {
            Socket s = new Socket();
            socket = s;
            s.connect(new InetSocketAddress(host, hostPort), timeout);
            s.setSoTimeout(timeout);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));

            String loginAuth = auth != null ? auth : MD5.md5String(userId + usrToken + clientType);
            MPClientBizHandler_1_0 bizHandler = new MPClientBizHandler_1_0_Impl(userId, null, null, clientType,
                    appId, loginAuth);
            write(bizHandler.getLoginMessage());
            MPBaseProMessage resp = read(in);
            if (resp.getMessageType() != MPBaseProMessage.TYPE_LOGIN_RESP) {
                throw new IOException("Unexpected reply to login, type " + resp.getMessageType());
            }
            boolean success = bizHandler.handleLoginResp(resp);
            synchronized (this) {
                if (closed) {
                    closeSocket();
                    return;
                }
                if (success) {
                    loggedIn = true;
                    s.setSoTimeout(READ_TIMEOUT);
                } else {
                    close();
                }
                // The login result goes out before any pushed message is read.
                if (mn != null) {
                    mn.onLogin(new MPLoginStatus(resp.getContent()));
                }
                if (success) {
                    startReader(in);
                    executor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            sendHeart();
                        }
                    }, HEART_INTERVAL, HEART_INTERVAL, TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    private void sendHeart() {
        try {
            write(new MPBaseProMessage("", SequenceGenerator.nextSequence(), MPBaseProMessage.VERSION_1_0,
                    MPBaseProMessage.TYPE_HEART));
        } catch (IOException e) {
            fail(e);
        }
    }

    private void startReader(final BufferedReader in) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!closed) {
                        MPBaseProMessage proMsg = read(in);
                        // Heartbeat replies only keep the read timeout from expiring.
                        if (proMsg.getMessageType() == MPBaseProMessage.TYPE_PUSH) {
                            com.zalvafen.push.biz.message.MPBaseMessage bizMsg =
                                    com.zalvafen.push.biz.message.MPBaseMessage.getBizMsgFromProMsg(proMsg);
                            if (bizMsg instanceof MPPushMessage && mn != null) {
                                MPCmdMessage cmd = new MPCmdMessage();
                                cmd.setAction(((MPPushMessage) bizMsg).getAction());
                                cmd.setParam(((MPPushMessage) bizMsg).getParam());
                                mn.receiveMessage(cmd);
                            }
                        }
                    }
                } catch (Exception e) {
                    fail(e);
                }
            }
        }, "MsgClient-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private MPBaseProMessage read(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null) {
            throw new EOFException("Push server closed the connection");
        }
        MPBaseProMessage proMsg = (MPBaseProMessage) JsonService.getObjectFromJsonString(line, MPBaseProMessage.class);
        if (proMsg == null) {
            throw new IOException("Bad message from push server: " + line);
        }
        return proMsg;
    }

    private void write(MPBaseProMessage proMsg) throws IOException {
        if (proMsg == null) {
            throw new IOException("No message to send");
        }
        out.write(JsonService.getJsonStringFromObject(proMsg));
        out.write('\n');
        out.flush();
    }

    /** Closes the client and reports the error, once, unless the client was already closed. */
    private synchronized void fail(Throwable t) {
        if (closed) {
            return;
        }
        close();
        if (mn != null) {
            mn.onError(t);
        }
    }

    private synchronized void close() {
        closed = true;
        loggedIn = false;
        executor.shutdown();
        closeSocket();
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}

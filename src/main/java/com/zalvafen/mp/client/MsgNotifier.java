package com.zalvafen.mp.client;

import com.zalvafen.mp.biz.message.MPBaseMessage;
import com.zalvafen.mp.biz.message.MPLoginStatus;

/**
 * Callbacks of MsgClient; they run on the client's network thread.
 */
public interface MsgNotifier {
    /** The connection failed or broke; the client is closed. */
    void onError(Throwable t);

    /** The server answered the login; on a failure status the client is closed. */
    void onLogin(MPLoginStatus status);

    /** A message pushed by the server, an MPCmdMessage. */
    void receiveMessage(MPBaseMessage msg);
}

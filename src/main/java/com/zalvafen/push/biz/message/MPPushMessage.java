package com.zalvafen.push.biz.message;

/**
 * Message pushed by the server (protocol type 3): a report relayed from the user's TV box, with
 * the same action codes and comma-separated param as the commands sent to it (e.g. action "07",
 * param "0" for TV on).
 */
public class MPPushMessage extends MPBaseMessage {
    private String action;
    private String param;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}

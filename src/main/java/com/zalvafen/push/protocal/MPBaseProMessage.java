package com.zalvafen.push.protocal;

/**
 * Protocol message exchanged with the push server: one JSON object per line, holding the
 * business message (itself JSON, or a bare status in a login reply) in content.
 */
public class MPBaseProMessage {
    public static final int VERSION_1_0 = 1;

    /** Message types; a reply's type is its request's type + 1. */
    public static final int TYPE_HEART = 1;
    public static final int TYPE_HEART_RESP = 2;
    /** Server to client: content is an MPPushMessage, e.g. a report from the TV box. */
    public static final int TYPE_PUSH = 3;
    /** Client to server: content is a command ({"action","param"}) for the user's TV box. */
    public static final int TYPE_CMD = 4;
    public static final int TYPE_LOGIN = 5;
    /** Content "0" means the login succeeded, any other value is the failure code. */
    public static final int TYPE_LOGIN_RESP = 6;
    public static final int TYPE_LOGOUT = 7;

    private String content;
    private int sequence;
    private int version;
    private int messageType;

    public MPBaseProMessage() {
    }

    public MPBaseProMessage(String content, int sequence, int version, int messageType) {
        this.content = content;
        this.sequence = sequence;
        this.version = version;
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}

package com.zalvafen.mp.biz.message;

/**
 * A TV-box command or report: a two-digit action code ("00" volume up, "03" set volume,
 * "07" TV state ...) and its comma-separated parameters.
 */
public class MPCmdMessage extends MPBaseMessage {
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

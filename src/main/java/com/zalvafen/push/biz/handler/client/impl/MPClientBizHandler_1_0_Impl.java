/*
 * Client login handler built from six identity strings. It copies them into an MPLoginMessage and
 * converts that into a protocol message for sending. A later login response is judged by its
 * content alone.
 */
package com.zalvafen.push.biz.handler.client.impl;

import com.zalvafen.push.biz.handler.client.MPClientBizHandler_1_0;
import com.zalvafen.push.biz.message.MPBaseMessage;
import com.zalvafen.push.biz.message.MPLoginMessage;
import com.zalvafen.push.protocal.MPBaseProMessage;

public class MPClientBizHandler_1_0_Impl implements MPClientBizHandler_1_0 {
    private String uid;
    private String imsi;
    private String imei;
    private String type;
    private String appid;
    private String auth;

    public MPClientBizHandler_1_0_Impl(String uid, String imsi, String imei,
            String type, String appid, String auth) {
        super();
        this.uid = uid;
        this.imsi = imsi;
        this.imei = imei;
        this.type = type;
        this.appid = appid;
        this.auth = auth;
    }

    @Override
    public MPBaseProMessage getLoginMessage() {
        MPBaseProMessage loginMsg = null;
     
        // Each field is passed through unchanged, so a null constructor argument stays null in the
        // login message.
        MPLoginMessage mpLoginMessage = new MPLoginMessage();
        mpLoginMessage.setUid(uid);
        mpLoginMessage.setIs(imsi);
        mpLoginMessage.setIe(imei);
        mpLoginMessage.setTp(type);
        mpLoginMessage.setAid(appid);
        mpLoginMessage.setAuth(auth);
        try {
            // If the conversion throws, the stack trace is printed and null is returned, so
            // callers must check for null before sending.
            loginMsg = MPBaseMessage.getProMsgFromBizMsg(mpLoginMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginMsg;
    }

    @Override
    public MPBaseProMessage getLogoutMessage() {
        return null;
    }

    @Override
    public boolean handleLoginResp(MPBaseProMessage resp) {
        // Login counts as successful only when the response content is exactly the string "0"; any
        // other content, including null, gives false.
        return "0".equals(resp.getContent());
    }

    @Override
    public boolean handleLogoutResp(MPBaseProMessage resp) {
        return false;
    }

}

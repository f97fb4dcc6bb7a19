/*
 * Login request body holding six strings, serialized to JSON as the content of a login envelope.
 * MPClientBizHandler_1_0_Impl fills is, ie, tp and aid from its imsi, imei, type and appid, and
 * fills uid and auth from the same-named values.
 */
package com.zalvafen.push.biz.message;

public class MPLoginMessage extends MPBaseMessage {
    
    private String uid;
    private String is;
    private String ie;
    private String tp;
    private String aid;
    private String auth;
    
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getIs() {
        return is;
    }
    
    public void setIs(String is) {
        this.is = is;
    }
    public String getIe() {
        return ie;
    }
    public void setIe(String ie) {
        this.ie = ie;
    }
    public String getTp() {
        return tp;
    }
    public void setTp(String tp) {
        this.tp = tp;
    }
    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
}

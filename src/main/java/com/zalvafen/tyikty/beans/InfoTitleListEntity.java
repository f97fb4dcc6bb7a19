/*
 * Holds a response-style result made of an area code, a status code, a message and a list of
 * InfoTitle items. It has no Parcel support, and every field, including data, stays 0 or null
 * until its setter runs.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class InfoTitleListEntity {
    private int areaCode;
    private int code;
    private ArrayList<InfoTitle> data;
    private String msg;

    public int getAreaCode() {
        return areaCode;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<InfoTitle> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ArrayList<InfoTitle> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

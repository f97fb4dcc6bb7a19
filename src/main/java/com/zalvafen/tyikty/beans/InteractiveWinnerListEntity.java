/*
 * Holds a winner-list result made of an area code, a status code, a message and a list of
 * InteractiveEntity.InteractiveBean items. It is a plain holder with no logic, and data stays null
 * until setData is called.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class InteractiveWinnerListEntity {
    private int areaCode;
    private int code;
    private List<InteractiveEntity.InteractiveBean> data;
    private String msg;

    public int getAreaCode() {
        return areaCode;
    }

    public int getCode() {
        return code;
    }

    public List<InteractiveEntity.InteractiveBean> getData() {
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

    public void setData(List<InteractiveEntity.InteractiveBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;

    }
}

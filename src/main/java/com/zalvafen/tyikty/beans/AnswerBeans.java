/*
 * Pairs an integer area code with a list of AreaItem entries, stored and returned as given.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class AnswerBeans {
    private int areaCode;
    private List<AreaItem> data;

    public int getAreaCode() {
        return areaCode;
    }

    public List<AreaItem> getData() {
        return data;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setData(List<AreaItem> data) {
        this.data = data;
    }

}

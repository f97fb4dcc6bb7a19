/*
 * Groups a list of ChannelNewTab entries under an int area code. There are only getters and
 * setters, and unset fields stay null or 0.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class ChannelNewArea {
    private int areaCode;
    private List<ChannelNewTab> tabs;

    public int getAreaCode() {
        return areaCode;
    }

    public List<ChannelNewTab> getTabs() {
        return tabs;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setTabs(List<ChannelNewTab> tabs) {
        this.tabs = tabs;
    }
}

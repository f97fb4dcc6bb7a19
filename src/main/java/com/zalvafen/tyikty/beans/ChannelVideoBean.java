/*
 * Holds a list of ChannelVideoItem entries together with an int type that starts at 0.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 大内容区域
 */
public class ChannelVideoBean {
    private List<ChannelVideoItem> items;
    /**
     * The explicit 0 is the same value an int field would get by default.
     */
    private int type = 0;

    public List<ChannelVideoItem> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<ChannelVideoItem> items) {
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }
}

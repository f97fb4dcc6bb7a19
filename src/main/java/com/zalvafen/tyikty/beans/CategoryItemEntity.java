/*
 * Pairs a list of CategoryItemInfo entries with an area code. Here the area code is kept as a
 * String, unlike the int area code in ChannelNewArea.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class CategoryItemEntity {
    private List<CategoryItemInfo> data;
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public List<CategoryItemInfo> getData() {
        return data;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setData(List<CategoryItemInfo> data) {
        this.data = data;
    }
}

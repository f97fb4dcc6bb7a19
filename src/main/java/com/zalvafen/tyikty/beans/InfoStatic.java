/*
 * Pairs an area code with a list of InfoEntity pages; it is a plain holder with no Parcel support,
 * and pages stays null until setPages is called.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class InfoStatic {
    private int areaCode;
    private List<InfoEntity> pages;

    /**
     * 获取areacode
     */
    public int getAreaCode() {
        return areaCode;
    }

    public List<InfoEntity> getPages() {
        return pages;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setPages(List<InfoEntity> pages) {
        this.pages = pages;
    }

}

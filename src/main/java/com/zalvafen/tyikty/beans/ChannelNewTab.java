/*
 * Plain holder for one tab: a name, an int area type, an int icon index and a path string. It has
 * no logic of its own. The ints default to 0 and the strings to null until their setters are
 * called.
 */
package com.zalvafen.tyikty.beans;

public class ChannelNewTab {
    private String name;
    private int areaType;
    private int iconindex;
    private String path;

    public int getAreaType() {
        return areaType;
    }

    public int getIconindex() {
        return iconindex;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setIconindex(int iconindex) {
        this.iconindex = iconindex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

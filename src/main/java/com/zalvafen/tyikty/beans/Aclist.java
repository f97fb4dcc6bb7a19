/*
 * Plain data holder for a type code, a name, content text, a content type and an area type. Every
 * value is read and written through getters and setters, and no method checks or converts them.
 */
package com.zalvafen.tyikty.beans;

public class Aclist {
    private int type;

    private String name;//名称
    private String content;
    private int contenttype;
    private int areatype;

    public int getAreatype() {
        return areatype;
    }

    public String getContent() {
        return content;
    }

    public int getContenttype() {
        return contenttype;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAreatype(int areatype) {
        this.areatype = areatype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}

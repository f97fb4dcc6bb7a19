/*
 * Generic response wrapper holding a code, a message and a payload of type T in any of three
 * slots: info, commentList and data. It also holds an optional list of InfoTitle entries. All
 * three slots share one type parameter, so a given BaseEntity<T> carries the same payload type in
 * each. Fields left unset stay null or 0.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

/**
 * @fun 获取通用信息的bean
 */
public class BaseEntity<T> {
    private int code;
    private T info;
    private String msg;
    private T commentList;
    private T data;

    /**
     * Not tied to T; its element type is fixed as InfoTitle. The list reference is stored and
     * returned without copying.
     */
    private ArrayList<InfoTitle> titleInfo;

    public int getCode() {
        return code;
    }

    public T getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @return 评论列表
     */
    public T getCommentList() {
        return commentList;
    }

    public void setCommentList(T commentList) {
        this.commentList = commentList;
    }

    /**
     * 获取data信息
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * @return the titleInfo
     */
    public ArrayList<InfoTitle> getTitleInfo() {
        return titleInfo;
    }

    /**
     * @param titleInfo
     *            the titleInfo to set
     */
    public void setTitleInfo(ArrayList<InfoTitle> titleInfo) {
        this.titleInfo = titleInfo;
    }

}

/*
 * Represents one page of comments: the page number, total page count, page size, total count and
 * the CommentNew items on that page. It holds no logic. The numbers are stored as given and are
 * not checked against the list length.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class CommentInfo {
    private int page;
    private int pagetotal;
    private int size;
    private int total;
    private ArrayList<CommentNew> data;

    public ArrayList<CommentNew> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getPagetotal() {
        return pagetotal;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public void setData(ArrayList<CommentNew> data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagetotal(int pagetotal) {
        this.pagetotal = pagetotal;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

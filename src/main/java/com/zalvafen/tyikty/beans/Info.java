/*
 * Carries one content item (ids, title, description, timing, images, source, click settings) and
 * serializes part of it through a Parcel. writeToParcel writes ten strings and then the length int
 * in a fixed order, and InfoCreator reads them back in that same order, so the two must change
 * together. Fields outside that sequence, such as himgM6, spec, clickType, clickParam, time and
 * contentType, are not written and come back as null or 0 after a round trip.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Info implements Parcelable {

    public static final int LAW = 1;
    public static final int LIFE = 2;
    public static final int LIVELIHOOD = 3;
    public static final int ECONOMY = 4;
    /**
     * Package-private so InfoCreator, in the same package, can assign them directly while
     * rebuilding from a Parcel; the private fields below are reachable only through their
     * accessors.
     */
    String categoryId;
    String title;
    String description;
    String createtime;
    String cover;
    String imgnormal;
    private String himgM6;
    String from;
    String subscript;
    String contentId;
    String productId;
    int length;
    private int spec;
    private int clickType;
    private String clickParam;
    private String time;
    public static final int SMALL = 1;
    public static final int NORMAL = 2;

    private int contentType;

    /**
     * Aspect is stored in the subscript field, which is the one written to and read from the
     * Parcel.
     */
    public String getAspect() {
        return subscript;
    }

    public String getCategoryId() {
        return categoryId;
    }


    public String getClickParam() {
        return clickParam;
    }


    public int getClickType() {
        return clickType;
    }


    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }


    public String getDescription() {
        return description;
    }

    public String getFrom() {
        return from;
    }

    public String getHimgM6() {
        return himgM6;
    }

    /**
     * Img maps to the imgnormal field, not to himgM6 or cover.
     */
    public String getImg() {
        return imgnormal;
    }

    public int getLength() {
        return length;
    }

    public String getProductId() {
        return productId;
    }

    public int getSpec() {
        return spec;
    }

    /**
     * Prefers createtime and falls back to time when createtime is null or empty; e.g. createtime
     * "" and time "10:00" gives "10:00".
     */
    public String getTime() {
        return TextUtils.isEmpty(createtime) ? time : createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setAspect(String aspect) {
        this.subscript = aspect;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHimgM6(String himgM6) {
        this.himgM6 = himgM6;
    }

    public void setImg(String img) {
        this.imgnormal = img;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    /**
     * Writes createtime, not the private time field, so a value set here wins in getTime; time has
     * no setter in this class.
     */
    public void setTime(String time) {
        this.createtime = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: InfoCreator.createFromParcel reads the same eleven
     * values in the same order, so adding, removing or reordering a line here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(productId);
        dest.writeString(categoryId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(createtime);
        dest.writeString(cover);
        dest.writeString(imgnormal);
        dest.writeString(from);
        dest.writeString(subscript);
        dest.writeInt(length);

    }

    /**
     * Shared creator that rebuilds an Info from the Parcel layout written above.
     */
    public static final Parcelable.Creator<Info> CREATOR = new InfoCreator();

}

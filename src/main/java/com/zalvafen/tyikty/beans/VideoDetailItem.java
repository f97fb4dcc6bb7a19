/*
 * Carries the detail fields of one video, most of them plain get and set pairs. Only four of them
 * cross a Parcel: writeToParcel writes title, contentId, productId and showNum, and
 * VideoDetailItemCreator reads them back in that order through the setters. Every other field of
 * an unparcelled copy keeps its initial value. getOriginalCountry turns the stored originalcountry
 * code into a display label, while getOriginalcountry returns the raw string.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDetailItem implements Parcelable {
    public static final Creator<VideoDetailItem> CREATOR = new VideoDetailItemCreator();
    private String cast;

    private String categoryId;

    private String categoryName;

    private String contentId;

    private String cpname;

    private int nowseriescount;

    private String description;

    private String director;

    /**
     * downLoadFlag starts at 1 and downLoadStatus at -2; neither is parcelled, so a copy rebuilt
     * by VideoDetailItemCreator has these defaults whatever the source held.
     */
    private int downLoadFlag = 1;
    private int downLoadStatus = -2;

    private String himgM7;

    private String host;

    private String imgM7;

    private int ismulti;

    private String issueNo;

    /**
     * getLength returns this raw int with no formatting applied.
     */
    private int length;

    private String mbcontentid;

    private String orgairdate;

    private String originalcountry;

    private int plats;

    private int playCount;

    private String productId;
    private String productName;

    private String ptype;

    private String releasyear;

    private int seriescount;

    private String showNum;

    private String subcategoryName;

    private String title;

    private String updatetime;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCast() {
        return cast;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCpname() {
        return cpname;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public int getDownLoadFlag() {
        return downLoadFlag;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public String getHimgM7() {
        return himgM7;
    }

    public String getHost() {
        return host;
    }

    public String getImgM7() {
        return imgM7;
    }

    public int getIsmulti() {
        return ismulti;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public int getLength() {
        return length;
    }

    public String getMbcontentid() {
        return mbcontentid;
    }

    public int getNowseriescount() {
        return nowseriescount;
    }

    public String getOrgairdate() {
        return orgairdate;
    }

    /**
     * Maps the stored code to a label. The string is parsed as an int; 1 to 5 each pick a region
     * label, and anything else, including a value that fails to parse, gives the default label.
     */
    public String getOriginalCountry() {
        // cid stays 0 when parsing fails, and 0 has no case, so the result falls through to the
        // default label.
        int cid = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
            // and for text with surrounding spaces. For example "3" gives 3 and the case 3 label,
            // while "7" gives 7 and the default.
            cid = Integer.parseInt(originalcountry);
        } catch (NumberFormatException e) {
            // The parse failure only prints a stack trace; the method goes on and still returns a
            // label rather than throwing.
            e.printStackTrace();
        }
        // The default label, returned for 0 and for any value outside 1 to 5, such as -1 or 6.
        String country = "未知";
        switch (cid) {
            case 1:
                country = "中国大陆";
                break;
            case 2:
                country = "港澳台";
                break;
            case 3:
                country = "欧美";
                break;
            case 4:
                country = "日韩";
                break;
            case 5:
                country = "其他";
                break;
        }
        return country;
    }

    /**
     * Returns the raw stored string; it differs from getOriginalCountry only in the case of one
     * letter in its name, so pick the right one when changing callers.
     */
    public String getOriginalcountry() {
        return originalcountry;
    }

    public int getPlats() {
        return plats;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPtype() {
        return ptype;
    }

    public String getReleasyear() {
        return releasyear;
    }

    public int getSeriescount() {
        return seriescount;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDownLoadFlag(int downLoadFlag) {
        this.downLoadFlag = downLoadFlag;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setHimgM7(String himgM7) {
        this.himgM7 = himgM7;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setImgM7(String imgM7) {
        this.imgM7 = imgM7;
    }

    public void setIsmulti(int ismulti) {
        this.ismulti = ismulti;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMbcontentid(String mbcontentid) {
        this.mbcontentid = mbcontentid;
    }

    public void setNowseriescount(int nowseriescount) {
        this.nowseriescount = nowseriescount;
    }

    public void setOrgairdate(String orgairdate) {
        this.orgairdate = orgairdate;
    }

    public void setOriginalcountry(String originalcountry) {
        this.originalcountry = originalcountry;
    }

    public void setPlats(int plats) {
        this.plats = plats;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setReleasyear(String releasyear) {
        this.releasyear = releasyear;
    }

    public void setSeriescount(int seriescount) {
        this.seriescount = seriescount;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four strings, in this order, are the whole parcel format, and
        // VideoDetailItemCreator must read the same four in the same order. Putting another field
        // into the parcel means writing it here and reading it there at the same position.
        dest.writeString(this.title);
        dest.writeString(this.contentId);
        dest.writeString(this.productId);
        dest.writeString(this.showNum);
    }
}

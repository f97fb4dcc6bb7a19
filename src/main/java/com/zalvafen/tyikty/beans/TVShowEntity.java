/*
 * Carries one show's metadata and travels between components either as a Parcel, through
 * writeToParcel and TVShowEntityCreator, or through Java serialization. The parcel format is a
 * fixed sequence of 21 strings and ints that the creator reads back in the same order, so the two
 * must change together. A few getters shape the stored value rather than returning it raw:
 * playType, productID and length. The static getOtherAttr methods return lists of field names
 * grouped by context.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvafen.tyikty.utils.UtilOfTime;

import java.io.Serializable;
import java.util.List;

public class TVShowEntity implements Parcelable, Serializable {
	/**
	 * Pins the serialization class version, so changing this value makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4750229934858770426L;
	public static final Creator<TVShowEntity> CREATOR = new TVShowEntityCreator();
	public static final String TAG = "TVShowEntity";
	/**
	 * The fields are package-private so TVShowEntityCreator can assign them directly while
	 * unparcelling.
	 */
	String title;
	String description;
	String subcategoryName;
	String categoryId;
	String contentId;
	String cover;
	String playType;
	
	// an empty play type counts as "1"
	public String getPlayType() {
		// TextUtils.isEmpty treats null and "" alike, so both give "1"; the raw field, not this
		// default, is what writeToParcel and toString use.
		return TextUtils.isEmpty(playType) ? "1" : playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	String mbcontentid;
	String imgnormal;
	String imgM6;
	String director;
	String cast;
	String host;
	String guests;
	String decade;
	/**
	 * Stored as an int, but getLength returns it as text formatted by UtilOfTime.formatDuration.
	 */
	int length;
	int plats;
	int shortcut;
	String firstplaydays;
	String productID;
	String releasyear;

	public TVShowEntity() {

	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting later calls;
	 * each entry spells a field name of this class exactly.
	 */
	public static String[] getOtherAttrForDetail() {
		String[] tmp = { "description", "subcategoryName", "plats",
				"imgnormal", "imgM6", "length", "director", "cast", "host",
				"guests", "categoryId", "productID" };
		return tmp;
	}

	/**
	 * Gives a new two-entry array on each call.
	 */
	public static String[] getOtherAttrForLive() {
		String[] tmp = { "plats", "imgnormal" };
		return tmp;
	}

	/**
	 * Gives a new array on each call, naming eleven fields of this class.
	 */
	public static String[] getOtherAttrForMovie() {
		String[] tmp = { "subcategoryName", "plats", "director", "cast",
				"decade", "imgnormal", "imgM6", "firstplaydays", "categoryId",
				"mbcontentid", "releasyear" };
		return tmp;
	}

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

	public String getContentId() {
		return contentId;
	}

	public String getCover() {
		return cover;
	}

	public String getDecade() {
		return decade;
	}

	public String getDescription() {
		return description;
	}

	public String getDirector() {
		return director;
	}

	public String getFirstplaydays() {
		return firstplaydays;
	}

	public String getGuests() {
		return guests;
	}

	public String getHost() {
		return host;
	}

	public String getImgM6() {
		return imgM6;
	}

	public String getImgnormal() {
		return imgnormal;
	}

	public String getLength() {
		// Returns the formatted duration rather than the raw int that setLength takes and that is
		// parcelled and printed by toString.
		return UtilOfTime.formatDuration(length);
	}

	public String getMbcontentid() {
		return mbcontentid;
	}

	public int getPlats() {
		return plats;
	}

	public String getProductID() {
		// Null becomes "" so callers can compare or concatenate without a null check; an empty
		// stored value is returned unchanged.
		return productID == null ? "" : productID;
	}

	public String getReleasyear() {
		return releasyear;
	}

	public int getShortcut() {
		return shortcut;
	}

	/**
	 * writeToParcel does not write this list, so an instance rebuilt by TVShowEntityCreator has it
	 * null.
	 */
	private List<TVShowEntity> son;

	public List<TVShowEntity> getSon() {
		return son;
	}

	public void setSon(List<TVShowEntity> son) {
		this.son = son;
	}

	public String getSubcategoryName() {
		return subcategoryName;
	}

	public String getTitle() {
		return title;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setCover(String getCover) {
		this.cover = getCover;
	}

	public void setDecade(String decade) {
		this.decade = decade;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setFirstplaydays(String firstplaydays) {
		this.firstplaydays = firstplaydays;
	}

	public void setGuests(String guests) {
		this.guests = guests;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setImgM6(String imgM6) {
		this.imgM6 = imgM6;
	}

	public void setImgnormal(String imgnormal) {
		this.imgnormal = imgnormal;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setMbcontentid(String mbcontentid) {
		this.mbcontentid = mbcontentid;
	}

	public void setPlats(int plats) {
		this.plats = plats;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setReleasyear(String releasyear) {
		this.releasyear = releasyear;
	}

	public void setShortcut(int shortcut) {
		this.shortcut = shortcut;
	}

	public void setSubcategoryName(String subcategoryName) {
		this.subcategoryName = subcategoryName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Prints one field per line using raw values, so length shows as the int and a null
		// playType shows as null rather than "1"; cover, releasyear and son are not printed.
		StringBuilder sb = new StringBuilder();
		sb.append("title           = ").append(this.title).append("\n");
        sb.append("description     = ").append(this.description).append("\n");
        sb.append("subcategoryName = ").append(this.subcategoryName)
                .append("\n");
        sb.append("categoryId      = ").append(this.categoryId).append("\n");
        sb.append("contentId       = ").append(this.contentId).append("\n");
        sb.append("mbcontentid     = ").append(this.mbcontentid).append("\n");
        sb.append("plats           = ").append(this.plats).append("\n");
        sb.append("shortcut        = ").append(this.shortcut).append("\n");
        sb.append("imgnormal       = ").append(this.imgnormal).append("\n");
        sb.append("imgM6       \t   = ").append(this.imgM6).append("\n");
        sb.append("length          = ").append(this.length).append("\n");
        sb.append("director        = ").append(this.director).append("\n");
        sb.append("cast            = ").append(this.cast).append("\n");
        sb.append("host            = ").append(this.host).append("\n");
        sb.append("guests          = ").append(this.guests).append("\n");
        sb.append("decade          = ").append(this.decade).append("\n");
        sb.append("productID       = ").append(this.productID).append("\n");
        sb.append("playType        = ").append(this.playType).append("\n");
        sb.append("firstplaydays   = ").append(this.firstplaydays).append(
                "\n");
        return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the whole parcel format: TVShowEntityCreator reads the same 21 values in
		// this order, with plats, shortcut and length as ints. If a field is inserted or moved
		// here but not there, every later read lands in the wrong field.
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.subcategoryName);
		dest.writeString(this.categoryId);
		dest.writeString(this.contentId);
		dest.writeString(this.mbcontentid);
		dest.writeInt(this.plats);
		dest.writeInt(this.shortcut);
		dest.writeString(this.imgnormal);
		dest.writeString(this.imgM6);
		dest.writeString(this.cover);
		dest.writeInt(this.length);
		dest.writeString(this.director);
		dest.writeString(this.cast);
		dest.writeString(this.host);
		dest.writeString(this.guests);
		dest.writeString(this.decade);
		dest.writeString(this.productID);
		// Written raw, so the empty-to-"1" default in getPlayType is applied again after
		// unparcelling rather than stored.
		dest.writeString(this.playType);
		dest.writeString(this.firstplaydays);
		dest.writeString(this.releasyear);
	}
}

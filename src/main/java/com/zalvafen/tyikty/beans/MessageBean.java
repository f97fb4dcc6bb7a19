/*
 * Carries one message (id, type, title, description, time strings and click target fields) with a
 * read flag and a selection flag, and lets it cross Android parcels. writeToParcel and
 * createFromParcel must walk the same fourteen values in the same order. isSelected is outside
 * that list. getTime is the only accessor with logic: it turns an all-digit time into a formatted
 * date string and returns anything else unchanged.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageBean implements Parcelable {

	private long id;
	private boolean isRead = false;
	/**
	 * Public and also exposed through isSelected/setSelected. It is not parceled, so a rebuilt
	 * copy starts with false from this initializer.
	 */
	public boolean isSelected = false;
	private int type;
	private String title;
	private String description;
	public String startTime;
	public String endTime;
	private String time;
	private String pushId;
	private int clickType;
	private String clickParam;
	private String contentId;
	private String productId;
	private String live_title;

	public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {

		@Override
		public MessageBean createFromParcel(Parcel source) {
			// Reads back in the exact order writeToParcel writes: id as long, the read flag as
			// int, type, title, description, time, pushId, clickType, clickParam, contentId,
			// productId, live_title, startTime, endTime.
			MessageBean messageBean = new MessageBean();
			messageBean.setId(source.readLong());
			// Any non-zero int reads as true, which matches the 1 or 0 written by writeToParcel.
			messageBean.setRead(source.readInt() == 0 ? false : true);
			messageBean.setType(source.readInt());
			messageBean.setTitle(source.readString());
			messageBean.setDescription(source.readString());
			messageBean.setTime(source.readString());
			messageBean.setPushId(source.readString());
			messageBean.setClickType(source.readInt());
			messageBean.setClickParam(source.readString());
			messageBean.setContentId(source.readString());
			messageBean.setProductId(source.readString());
			messageBean.setLive_title(source.readString());
			messageBean.setStartTime(source.readString());
			messageBean.setEndTime(source.readString());
			return messageBean;
		}

		@Override
		public MessageBean[] newArray(int size) {
			return new MessageBean[size];
		}

	};

	/**
	 * Returns the one shared CREATOR instance.
	 */
	public static Creator<MessageBean> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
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

	public String getDescription() {
		return description;
	}

	public String getEndTime() {
		return endTime;
	}

	public long getId() {
		return id;
	}

	public String getLive_title() {
		return live_title;
	}

	public String getProductId() {
		return productId;
	}

	public String getPushId() {
		return pushId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTime() {
		// 纯数字视为毫秒时间戳，格式化后返回
		if (time != null && time.matches("[0-9]+")) {
			// A new formatter is built on each call with the default locale and time zone, so the
			// same stored value can print differently on devices set to different zones.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format(new Date(Long.parseLong(time)));
		}
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isSelected() {
		return isSelected;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLive_title(String live_title) {
		this.live_title = live_title;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Lists fields one per line. pushId, isRead and isSelected are left out, and time is the
		// raw stored value, not the formatted one from getTime.
		StringBuffer buffer = new StringBuffer();
		buffer.append("id = ").append(id).append("\n");
		buffer.append("type = ").append(type).append("\n");
		buffer.append("title = ").append(title).append("\n");
		buffer.append("description = ").append(description).append("\n");
		buffer.append("time = ").append(time).append("\n");
		buffer.append("clickType = ").append(clickType).append("\n");
		buffer.append("clickParam = ").append(clickParam).append("\n");
		buffer.append("contentId = ").append(contentId).append("\n");
		buffer.append("productId = ").append(productId).append("\n");
		buffer.append("live_title = ").append(live_title).append("\n");
		buffer.append("startTime = ").append(startTime).append("\n");
		buffer.append("endTime = ").append(endTime);
		return buffer.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(isRead ? 1 : 0);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(time);
		dest.writeString(pushId);
		dest.writeInt(clickType);
		dest.writeString(clickParam);
		dest.writeString(contentId);
		dest.writeString(productId);
		dest.writeString(live_title);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}

}

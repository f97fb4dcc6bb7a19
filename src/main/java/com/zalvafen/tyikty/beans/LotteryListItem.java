/*
 * Holds one lottery record (ids, contact strings, level, prize and int status codes) behind plain
 * getters and setters, and lets it cross Android parcels. writeToParcel writes ten of the thirteen
 * fields in a fixed order. CREATOR reads them back in that same order into a new
 * LotteryListDataList through its setters, so the two lists must change together.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LotteryListItem implements Parcelable {
	private int id;
	private int activityID;
	private String authID;
	private String mobile;
	private String email;
	private String userName;
	private String groupName;
	private String levelName; // 等级
	private String createTime; // 获奖时间
	private String prizeName; // 奖项名称
	private int prizeID;
	private int status;
	private int type;

	/**
	 * Reads in the write order of writeToParcel: id and activityID as ints, five strings ending
	 * with levelName, then prizeID, status and type as ints. Moving one read or write shifts every
	 * later value.
	 */
	public static final Creator<LotteryListDataList> CREATOR = new Creator<LotteryListDataList>() {

		@Override
		public LotteryListDataList createFromParcel(Parcel source) {
			LotteryListDataList lotteryListItem = new LotteryListDataList();
			lotteryListItem.setId(source.readInt());
			lotteryListItem.setActivityID(source.readInt());
			lotteryListItem.setAuthID(source.readString());
			lotteryListItem.setMobile(source.readString());
			lotteryListItem.setEmail(source.readString());
			lotteryListItem.setUserName(source.readString());
			lotteryListItem.setLevelName(source.readString());
			lotteryListItem.setPrizeID(source.readInt());
			lotteryListItem.setStatus(source.readInt());
			lotteryListItem.setType(source.readInt());
			return lotteryListItem;
		}

		@Override
		public LotteryListDataList[] newArray(int size) {
			return new LotteryListDataList[size];
		}
	};

	public int getActivityID() {
		return activityID;
	}

	public String getAuthID() {
		return authID;
	}

	public String getEmail() {
		return email;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getId() {
		return id;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getMobile() {
		return mobile;
	}

	public int getPrizeID() {
		return prizeID;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns createTime. The getter and setter pair is named for time rather than for the field.
	 */
	public String getTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public void setActivityID(int activityID) {
		this.activityID = activityID;
	}

	public void setAuthID(String authID) {
		this.authID = authID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPrizeID(int prizeID) {
		this.prizeID = prizeID;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.createTime = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// groupName, createTime and prizeName are not written, so they do not cross a parcel and
		// only their setters fill them.
		dest.writeInt(id);
		dest.writeInt(activityID);
		dest.writeString(authID);
		dest.writeString(mobile);
		dest.writeString(email);
		dest.writeString(userName);
		dest.writeString(levelName);
		dest.writeInt(prizeID);
		dest.writeInt(status);
		dest.writeInt(type);
	}

}

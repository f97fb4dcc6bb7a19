package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 直播节目单: info lists the programmes of one or more channels.
 */
public class LiveScheduleEntity {
	private int code;
	private String msg;
	private ArrayList<LiveScheduleInfo> info;

	public ArrayList<LiveScheduleInfo> getInfo() {
		return info;
	}

	/**
	 * The same programme record as SingleScheduleDetailEntity.LiveScheduleInfo (same JSON keys,
	 * fields and accessors), so it only extends it. It needs its own CREATOR because Bundle looks
	 * the creator up on the concrete class and callers cast the result to this type.
	 */
	public static class LiveScheduleInfo extends SingleScheduleDetailEntity.LiveScheduleInfo {

		// Reads in the order of SingleScheduleDetailEntity.LiveScheduleInfo.writeToParcel.
		public static final Parcelable.Creator<LiveScheduleInfo> CREATOR = new Parcelable.Creator<LiveScheduleInfo>() {
			public LiveScheduleInfo createFromParcel(Parcel source) {
				LiveScheduleInfo info = new LiveScheduleInfo();
				info.setpId(source.readString());
				info.setLiveId(source.readString());
				info.setFreeliveid(source.readString());
				info.setDuration(source.readString());
				info.setIsedit(source.readInt());
				info.setTitle(source.readString());
				info.setStartTime(source.readString());
				info.setEndTime(source.readString());
				info.setIsrecord(source.readInt());
				info.setProductTag(source.readString());
				info.setImgM4(source.readString());
				info.setProductid(source.readString());
				info.setState(source.readInt());
				info.setLmessageid(source.readString());
				info.setMessagename(source.readString());
				info.setLotteryid(source.readString());
				info.setLotteryname(source.readString());
				info.setActivityid(source.readString());
				info.setActivityname(source.readString());
				info.setRemindFlag(source.readString());
				info.setAclist(source.readString());
				return info;
			}

			public LiveScheduleInfo[] newArray(int size) {
				return new LiveScheduleInfo[size];
			}
		};
	}
}

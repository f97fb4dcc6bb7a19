/*
 * Models a response listing playback positions: a code, a message, a total count and a list of
 * HistoryTimeInfo entries. Each entry holds a content id, a played time and a record time. An
 * entry can cross an Android Parcel, with the three values written and read in the same order.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryTimeEntity {
	/*返回码*/
	private int code;
	
	/*返回的信息(错误信息或成功信息)*/
	private String msg;
	
	/*返回的总记录条数*/
	private int total;
	
	/*返回的历史记录*/
	private List<HistoryTimeInfo> info;

	public int getCode() {
		return code;
	}

	public List<HistoryTimeInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public int getTotal() {
		return total;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<HistoryTimeInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Leaves out total. info must be non-null here, since iterating a null list throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("code = ").append(this.code).append("\n");
		buffer.append("msg = ").append(this.msg).append("\n");
		for (HistoryTimeInfo info : this.info) {
			buffer.append(info.toString()).append("\n");
		}
		return buffer.toString();
	}

	public static class HistoryTimeInfo implements Parcelable {

		private long time;
		private String contentId;
		private int playedtime;

		/**
		 * Reads contentId, then playedtime as an int, then time as a long, mirroring
		 * writeToParcel. A change in order or width on one side corrupts every later value.
		 */
		public static final Parcelable.Creator<HistoryTimeInfo> CREATOR = new Parcelable.Creator<HistoryTimeInfo>() { 
			public HistoryTimeInfo createFromParcel(Parcel in) { 
				HistoryTimeInfo historyTimeInfo = new HistoryTimeInfo(); 
				historyTimeInfo.setContentId(in.readString()); 
				historyTimeInfo.setPlayedtime(in.readInt());
				historyTimeInfo.setTime(in.readLong());
				return historyTimeInfo; 
			} 
			public HistoryTimeInfo[] newArray(int size) { 
				return new HistoryTimeInfo [size]; 
			}
		};	
		
		/**
		 * Reports no file descriptors among the contents.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		
		public String getContentId() {
			return contentId;
		}

		public int getPlayedtime() {
			return playedtime;
		}
		public long getTime() {
			return time;
		}
		public void setContentId(String contentId) {
			this.contentId = contentId;
		}
		public void setPlayedtime(int playedtime) {
			this.playedtime = playedtime;
		}
		public void setTime(long time) {
			this.time = time;
		}
		
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("contentId  = ").append(this.contentId).append("\n");
			buffer.append("playedtime = ").append(this.playedtime).append("\n");
			buffer.append("time       = ").append(this.time).append("\n");
			return buffer.toString();
		}
		
		/**
		 * Writes in the order the CREATOR reads. A new field must be added at the same position on
		 * both sides.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) { 
			dest.writeString(contentId);
			dest.writeInt(playedtime);
			dest.writeLong(time);
		} 
		
	}
}

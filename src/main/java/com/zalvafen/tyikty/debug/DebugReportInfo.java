/*
 * Holds one debug report and moves it between components as a Parcelable. writeToParcel and the
 * CREATOR handle the fields in one fixed order: tag, the four ints, data, time, then message. A
 * change to one side must be mirrored in the other. toString gives the DATA/TAG/MSG summary that
 * DebugReporter joins into text.
 */
package com.zalvafen.tyikty.debug;

import android.os.Parcel;
import android.os.Parcelable;

public class DebugReportInfo implements Parcelable {
	public static final Parcelable.Creator<DebugReportInfo> CREATOR = new Parcelable.Creator() {

		// Reads values in exactly the order writeToParcel wrote them; a mismatch would shift every
		// later field.
		public DebugReportInfo createInfo(Parcel parcel) {
			DebugReportInfo info = new DebugReportInfo();
			info.setTag(parcel.readString());
			info.setCategory(parcel.readInt());
			info.setPriority(parcel.readInt());
			info.setSequence(parcel.readInt());
			info.setStatus(parcel.readInt());
			info.setData(parcel.readString());
			info.setTime(parcel.readLong());
			info.setMessage(parcel.readString());
			return info;
		}

		public DebugReportInfo[] createArray(int size) {
			return new DebugReportInfo[size];
		}

		// The raw Creator overrides delegate to the typed helpers, so callers get DebugReportInfo
		// instances and arrays.
		@Override
		public Object createFromParcel(Parcel parcel) {
			return createInfo(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}
	};
    private String tag;
    private int category;
    private int priority;
    private int sequence;
    private int status;
    private String data;
    private long time;
    private String message;

    /**
     * Strings start null and numbers start at zero, except status, which holds 404 until setStatus
     * changes it.
     */
    public DebugReportInfo() {
    	tag = null;
    	category = 0;
    	priority = 0;
    	sequence = 0;
    	status = 404;
    	data = null;
    	time = 0;
    	message = null;
    }

    public String getTag() {
        return tag;
    }

    public void setCategory(int i) {
        category = i;
    }

    public void setTime(long l) {
        time = l;
    }

    public void setTag(String s) {
        tag = s;
    }

    public String getMessage() {
        return message;
    }

    public void setData(String s) {
        data = s;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public String getData() {
        // Appending "" turns a null data field into the string "null", so callers such as the
        // adapter never get null back.
        return data + "";
    }

    public void setMessage(String s) {
        message = s;
    }

    public void setSequence(int i) {
        sequence = i;
    }

    public void setStatus(int i) {
        status = i;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("[DATA :").append(data).append("|  ");
        stringbuffer.append("TAG :").append(tag).append("|  ");
        // Each summary ends in a newline, e.g. "[DATA :x|  TAG :t|  MSG :m ]\n".
        stringbuffer.append("MSG :").append(message).append(" ]\n");
        return stringbuffer.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tag);
        parcel.writeInt(category);
        parcel.writeInt(priority);
        parcel.writeInt(sequence);
        parcel.writeInt(status);
        parcel.writeString(data);
        parcel.writeLong(time);
        parcel.writeString(message);
    }

}

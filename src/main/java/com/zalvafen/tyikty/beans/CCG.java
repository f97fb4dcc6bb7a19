/*
 * Parcelable data holder with an int flag, a title, an introduction text and an int price.
 * writeToParcel and CREATOR use the same order: int, string, string, int. Any change to one must
 * be repeated in the other.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CCG implements Parcelable{
	private int isCCG;
	private String title;
	private String introduce;
	private int price;

	/**
	 * @return isCCG
	 */
	public int getIsCCG() {
		return isCCG;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return Introduce
	 */
	public String getIntroduce() {
		return this.introduce;
	}
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setIsCCG(int isCCG) {
		this.isCCG = isCCG;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel. The first and last values are ints, so
		// reordering only one side would read strings from int slots and misalign every later
		// read.
		dest.writeInt(isCCG);
		dest.writeString(title);
		dest.writeString(introduce);
		dest.writeInt(price);
	}

	public static final Parcelable.Creator<CCG> CREATOR = new Creator<CCG>() {

		@Override
		public CCG[] newArray(int size) {
			return new CCG[size];
		}

		@Override
		public CCG createFromParcel(Parcel source) {
			// Fills the new instance in the same order the values were written, then returns it.
			CCG ccg = new CCG();
			ccg.setIsCCG(source.readInt());
			ccg.setTitle(source.readString());
			ccg.setIntroduce(source.readString());
			ccg.setPrice(source.readInt());
			return ccg;
		}
		
	};
}

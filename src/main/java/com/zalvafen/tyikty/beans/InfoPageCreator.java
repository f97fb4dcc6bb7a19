/*
 * Supplies InfoPage.CREATOR by handing the Parcel to InfoPage's package-private constructor, which
 * reads the fields; newArray returns a plain array of nulls.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoPageCreator implements Parcelable.Creator<InfoPage> {

	@Override
	public InfoPage createFromParcel(Parcel p) {
		InfoPage infoPage = new InfoPage(p);
		return infoPage;
	}

	@Override
	public InfoPage[] newArray(int size) {
		return new InfoPage[size];
	}

}

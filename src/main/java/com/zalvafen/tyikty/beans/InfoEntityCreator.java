/*
 * Supplies InfoEntity.CREATOR by handing each Parcel to InfoEntity's Parcel constructor, which
 * holds the field order.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoEntityCreator implements Parcelable.Creator<InfoEntity> {

	@Override
	public InfoEntity createFromParcel(Parcel p) {
		InfoEntity e = new InfoEntity(p);
		return e;
	}

	@Override
	public InfoEntity[] newArray(int size) {
		return new InfoEntity[size];
	}

}

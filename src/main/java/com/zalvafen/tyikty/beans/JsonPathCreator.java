/*
 * Rebuilds a JsonPath by reading the index int and then the path string, matching
 * JsonPath.writeToParcel; InfoPage's Parcel constructor uses it for each list element.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class JsonPathCreator implements Parcelable.Creator<JsonPath> {

	@Override
	public JsonPath createFromParcel(Parcel source) {
		JsonPath aPath = new JsonPath();
		aPath.index = source.readInt();
		aPath.path = source.readString();
		return aPath;
	}

	@Override
	public JsonPath[] newArray(int size) {
		return new JsonPath[size];
	}

}

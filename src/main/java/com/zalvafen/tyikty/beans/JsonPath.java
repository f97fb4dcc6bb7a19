/*
 * Holds an index and a path string and passes them through a Parcel as an int then a string, the
 * order JsonPathCreator reads them back in; InfoPage carries lists of these.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonPath implements Parcelable {

    int index;

    String path;

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<JsonPath> CREATOR = new JsonPathCreator();
}

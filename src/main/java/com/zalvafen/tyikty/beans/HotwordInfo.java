/*
 * Holds one hot word string and passes it through a Parcel; writeToParcel writes only the word,
 * and HotwordInfoCreator reads it back into a new instance.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class HotwordInfo implements Parcelable {
    String word;

    public String getWord() {
        return word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
    }
    public static final Parcelable.Creator<HotwordInfo> CREATOR = new HotwordInfoCreator(null);
}

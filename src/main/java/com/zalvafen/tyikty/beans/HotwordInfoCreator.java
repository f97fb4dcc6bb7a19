/*
 * Rebuilds HotwordInfo objects from a Parcel for HotwordInfo.CREATOR by reading the single string
 * that writeToParcel wrote.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

class HotwordInfoCreator implements Parcelable.Creator<HotwordInfo> {
    final HotwordInfo outer;

    HotwordInfoCreator(HotwordInfo _out) {
        outer = _out;
    }

    @Override
    public HotwordInfo createFromParcel(Parcel source) {
        HotwordInfo hotwordInfo = new HotwordInfo();
        // Reads the one string written by HotwordInfo.writeToParcel, so a null word that was
        // written comes back as null.
        hotwordInfo.word = source.readString();
        return hotwordInfo;
    }

    @Override
    public HotwordInfo[] newArray(int size) {
        return new HotwordInfo[size];
    }
}

/*
 * Rebuilds an InfoTitle from a Parcel by reading the title string, the clickType int and the
 * clickParam string, matching InfoTitle.writeToParcel; a mismatch would read an int where a string
 * was written.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoTitleCreator implements Parcelable.Creator<InfoTitle> {

    @Override
    public InfoTitle createFromParcel(Parcel source) {
        InfoTitle aPath = new InfoTitle();

        aPath.title = source.readString();
        aPath.clickType = source.readInt();
        aPath.clickParam = source.readString();

        return aPath;
    }

    @Override
    public InfoTitle[] newArray(int size) {
        return new InfoTitle[size];
    }

}

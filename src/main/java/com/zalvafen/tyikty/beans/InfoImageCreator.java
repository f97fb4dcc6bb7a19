/*
 * Rebuilds an InfoImage from a Parcel by reading image, cfCode and then isvideo, the order
 * InfoImage.writeToParcel writes them; changing one side without the other misreads every field.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoImageCreator implements Parcelable.Creator<InfoImage> {

    @Override
    public InfoImage createFromParcel(Parcel source) {
        InfoImage aPath = new InfoImage();

        aPath.image = source.readString();
        aPath.cfCode = source.readString();
        aPath.isvideo = source.readInt();

        return aPath;
    }

    @Override
    public InfoImage[] newArray(int size) {
        return new InfoImage[size];
    }

}

/*
 * Rebuilds an Info from a Parcel by reading, in order, the ten strings and one int that
 * Info.writeToParcel wrote.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoCreator implements Parcelable.Creator<Info> {

    @Override
    public Info createFromParcel(Parcel source) {
        // Assigns the package-private fields directly; reading one value out of order would shift
        // every later value into the wrong field.
        Info aInfo = new Info();
        aInfo.contentId = source.readString();
        aInfo.productId = source.readString();
        aInfo.categoryId = source.readString();
        aInfo.title = source.readString();
        aInfo.description = source.readString();
        aInfo.createtime = source.readString();
        aInfo.cover = source.readString();
        aInfo.imgnormal = source.readString();
        aInfo.from = source.readString();
        aInfo.subscript = source.readString();
        aInfo.length = source.readInt();
        return aInfo;
    }

    @Override
    public Info[] newArray(int size) {
        return new Info[size];
    }

}

/*
 * Rebuilds a TVShowEntity from a Parcel by assigning its package-private fields directly. It reads
 * 21 values in exactly the order writeToParcel writes them: plats, shortcut and length as ints and
 * all others as strings.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class TVShowEntityCreator implements Parcelable.Creator<TVShowEntity> {

    @Override
    public TVShowEntity createFromParcel(final Parcel parcel) {
        // Starts from the no-arg constructor; son is not in the parcel and so stays null.
        TVShowEntity entity = new TVShowEntity();
        entity.title = parcel.readString();
        entity.description = parcel.readString();
        entity.subcategoryName = parcel.readString();
        entity.categoryId = parcel.readString();
        entity.contentId = parcel.readString();
        entity.mbcontentid = parcel.readString();
        entity.plats = parcel.readInt();
        entity.shortcut = parcel.readInt();
        entity.imgnormal = parcel.readString();
        entity.imgM6 = parcel.readString();
        entity.cover = parcel.readString();
        // length comes back as the raw int, not the formatted text getLength returns.
        entity.length = parcel.readInt();
        entity.director = parcel.readString();
        entity.cast = parcel.readString();
        entity.host = parcel.readString();
        entity.guests = parcel.readString();
        entity.decade = parcel.readString();
        entity.productID = parcel.readString();
        // Read raw and may be null; getPlayType supplies the "1" default when read.
        entity.playType = parcel.readString();

        entity.firstplaydays = parcel.readString();
        entity.releasyear = parcel.readString();
        return entity;
    }

    @Override
    public TVShowEntity[] newArray(final int size) {
        return new TVShowEntity[size];
    }

}

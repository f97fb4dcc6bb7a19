/*
 * Rebuilds a VideoDetailItem from a Parcel through its setters, reading title, contentId,
 * productId and showNum in the order writeToParcel writes them; all other fields keep their
 * initial values.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoDetailItemCreator implements Parcelable.Creator<VideoDetailItem> {

    @Override
    public VideoDetailItem createFromParcel(Parcel parcel) {
        VideoDetailItem entity = new VideoDetailItem();
        entity.setTitle(parcel.readString());
        entity.setContentId(parcel.readString());
        entity.setProductId(parcel.readString());
        entity.setShowNum(parcel.readString());
        return entity;
    }

    @Override
    public VideoDetailItem[] newArray(int size) {
        return new VideoDetailItem[size];
    }

}

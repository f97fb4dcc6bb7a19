package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SubscriptionEntity through its parcel constructor, which reads the fields in write
 * order.
 */
final class SubscriptionEntityCreator implements Parcelable.Creator<SubscriptionEntity> {

    @Override
    public SubscriptionEntity createFromParcel(Parcel parcel) {
        return new SubscriptionEntity(parcel);
    }

    @Override
    public SubscriptionEntity[] newArray(int size) {
        return new SubscriptionEntity[size];
    }

}

/*
 * Rebuilds a SubscriptionBean from a Parcel by reading its fields back in the order
 * SubscriptionBean.writeToParcel writes them: type, productId, productName, description, imgPath,
 * subTotal.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.tyikty.beans.SubscriptionEntity.SubscriptionBean;

final class SubscriptionBeanCreator implements Parcelable.Creator<SubscriptionBean> {

    @Override
    public SubscriptionBean createFromParcel(Parcel parcel) {
        // The fields can be set directly because this creator shares the bean's package.
        SubscriptionBean bean = new SubscriptionBean();
        bean.type = parcel.readInt();
        bean.productId = parcel.readString();
        bean.productName = parcel.readString();
        bean.description = parcel.readString();
        bean.imgPath = parcel.readString();
        bean.subTotal = parcel.readInt();
        return bean;
    }

    @Override
    public SubscriptionBean[] newArray(int size) {

        return new SubscriptionBean[size];
    }

}

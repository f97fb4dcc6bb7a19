/*
 * Parcelable pair of ints, an area id and a count. writeToParcel writes them in that order, and
 * CREATOR reads them back the same way into a new instance.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickCountBean implements Parcelable {

    /**
     * These fields are package-private rather than private, so code in the same package can read
     * and assign them directly without the setters.
     */
    int areaId;
    int count;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getCount() {
        return count;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaId);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<ClickCountBean> CREATOR = new Creator<ClickCountBean>() {

        @Override
        public ClickCountBean[] newArray(int size) {
            return new ClickCountBean[size];
        }

        @Override
        public ClickCountBean createFromParcel(Parcel source) {
            // Reads areaId first, then count, matching writeToParcel. Because both values are
            // ints, swapping the two reads would silently exchange them instead of failing.
            ClickCountBean bean = new ClickCountBean();
            bean.setAreaId(source.readInt());
            bean.setCount(source.readInt());
            return bean;
        }
    };
}

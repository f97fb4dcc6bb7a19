/*
 * Wraps a page of Info items with a page type and a total count, and passes them through a Parcel.
 * writeToParcel writes pageType, total and then the list, and the Parcel constructor, called by
 * InfoEntityCreator, reads them back in that order using Info.CREATOR for each element.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoEntity implements Parcelable {

    private int pageType;

    private int total;

    /**
     * Starts as an empty list, so getData returns null only after setData(null), and the Parcel
     * constructor has a list to fill.
     */
    private List<Info> data = new ArrayList<Info>();

    public InfoEntity() {
    }

    InfoEntity(Parcel p) {
        // A null Parcel leaves pageType and total at 0 and data empty.
        if (p != null) {
            pageType = p.readInt();
            total = p.readInt();
            p.readTypedList(data, Info.CREATOR);
        }
    }

    public List<Info> getData() {
        return data;
    }

    public int getPageType() {
        return pageType;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    public void setPageType(int type) {
        this.pageType = type;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageType);
        dest.writeInt(total);
        dest.writeTypedList(data);
    }

    public static final Parcelable.Creator<InfoEntity> CREATOR = new InfoEntityCreator();
}

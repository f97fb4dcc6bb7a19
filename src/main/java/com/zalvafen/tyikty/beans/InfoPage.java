/*
 * Groups a list of JsonPath entries under an area code and name and passes them through a Parcel.
 * writeToParcel writes areaCode, areaName and the list, and the Parcel constructor, used by
 * InfoPageCreator, reads them in that order with JsonPath.CREATOR for each element.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoPage implements Parcelable {

    private int areaCode;

    private String areaName;

    private List<JsonPath> data = new ArrayList<JsonPath>();

    /**
     * The only constructor, so instances come from a Parcel or from code in this package; a null
     * Parcel leaves areaCode 0, areaName null and data empty.
     */
    InfoPage(Parcel p) {
        if (p != null) {
            areaCode = p.readInt();
            areaName = p.readString();
            p.readTypedList(data, JsonPath.CREATOR);
        }
    }

    public int getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<JsonPath> getData() {
        return data;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setData(List<JsonPath> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaCode);
        dest.writeString(areaName);
        dest.writeTypedList(data);
    }

    public static final Parcelable.Creator<InfoPage> CREATOR = new InfoPageCreator();
}

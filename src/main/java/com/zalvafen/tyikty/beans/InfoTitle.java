/*
 * Holds a title plus a click type and parameter, and passes them through a Parcel as title,
 * clickType and clickParam, the order InfoTitleCreator reads them back in.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoTitle implements Parcelable {
    /**
     * 标题
     */
    String title;
    /**
     * Package-private, like title, so InfoTitleCreator can set them directly; any change to the
     * write order in writeToParcel must be mirrored there.
     */
    int clickType;
    String clickParam;

    public String getClickParam() {
        return clickParam;
    }

    public int getClickType() {
        return clickType;
    }

    public String getTitle() {
        return title;
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }


    public void setClickType(int clickType) {
        this.clickType = clickType;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(clickType);
        dest.writeString(clickParam);

    }

    public static final Parcelable.Creator<InfoTitle> CREATOR = new InfoTitleCreator();
}

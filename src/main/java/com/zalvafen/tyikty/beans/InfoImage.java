/*
 * Describes one image resource with its code and a video flag, and passes them through a Parcel as
 * image, cfCode and isvideo, the order InfoImageCreator reads them in.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoImage implements Parcelable {

    String image;
    String cfCode;
    /**
     * 资源是否有视频 0：没有视频 1：有视频
     */
    int isvideo;

    public String getCfCode() {
        return cfCode;
    }

    public String getImage() {
        return image;
    }

    public int getIsvideo() {
        return isvideo;
    }

    /**
     * Builds a short label from the flag and cfCode: 0 gives "M:" plus the code, 1 gives "V:" plus
     * the code, any other value gives "unknow"; e.g. isvideo 1 with cfCode "A7" yields "V:A7", and
     * a null cfCode yields "M:null" or "V:null".
     */
    public String getStrIsVideo() {

        String r = "unknow";
        switch (isvideo) {
            case 0:
                r = "M:" + cfCode;
                break;
            case 1:
                r = "V:" + cfCode;
                break;
        }
        return r;


    }

    public void setCfCode(String cfCode) {
        this.cfCode = cfCode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(cfCode);
        dest.writeInt(isvideo);
    }

    public static final Parcelable.Creator<InfoImage> CREATOR = new InfoImageCreator();
}

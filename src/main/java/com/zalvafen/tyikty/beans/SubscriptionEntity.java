/*
 * Holds a response made of a code, a message and a list of SubscriptionBean items, and moves it
 * across a Parcel. writeToParcel writes code, msg, then the typed list, and the Parcel
 * constructor, reached through SubscriptionEntityCreator, reads them back in that same order. The
 * nested SubscriptionBean carries one product entry and is restored by SubscriptionBeanCreator,
 * which reads its six values in the order its writeToParcel writes them.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionEntity implements Parcelable {
    public static final Creator<SubscriptionEntity> CREATOR = new SubscriptionEntityCreator();
    private int code;

    private String msg;
    /**
     * Starts as an empty list so that readTypedList in the Parcel constructor has a list to fill;
     * setInfo replaces it with whatever list is passed.
     */
    private List<SubscriptionBean> info = new ArrayList<SubscriptionBean>();

    public SubscriptionEntity() {

    }

    /**
     * With a null parcel the entity keeps code 0, a null msg and the empty list.
     */
    public SubscriptionEntity(Parcel parcel) {
        if (parcel != null) {
            code = parcel.readInt();
            msg = parcel.readString();
            // Fills the existing info list, building each element with SubscriptionBean.CREATOR.
            parcel.readTypedList(info, SubscriptionBean.CREATOR);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public List<SubscriptionBean> getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<SubscriptionBean> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, msg, list must match the reads in the Parcel constructor, or each later
        // read picks up the wrong value.
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeTypedList(info);
    }

    public static class SubscriptionBean implements Parcelable {
        /**
         * Parcel.readTypedList uses this public CREATOR, which delegates to
         * SubscriptionBeanCreator.
         */
        public static final Creator<SubscriptionBean> CREATOR = new SubscriptionBeanCreator();
        String description;
        String imgPath;
        String productId;
        String productName;
        /**
         * A bean made with new starts at type 1, but SubscriptionBeanCreator overwrites it with
         * the parcelled value.
         */
        int type = 1;

        int subTotal;

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDescription() {
            return description;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getSubtoal() {
            return subTotal;
        }

        public int getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImgpath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setgetSubtoal(int subTotal) {
            this.subTotal = subTotal;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel format that SubscriptionBeanCreator.createFromParcel
            // reads back; changing one without the other shifts every later field.
            dest.writeInt(type);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(description);
            dest.writeString(imgPath);
            dest.writeInt(subTotal);
        }
    }

}

/*
 * Login response holding a result code, a message and one ClientLoginItem. The item carries the
 * user's uid, nickname, a bind flag, a phone status and a mobile number. There is no logic beyond
 * accessors and the item's writeToParcel.
 */
package com.zalvafen.tyikty.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

public class ClientLoginEntity {
    private int code;
    private ClientLoginItem info;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Named for data but backed by the info field; setData writes that same field.
     */
    public ClientLoginItem getData() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ClientLoginItem info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Suppresses Android lint's ParcelCreator check, which reports a Parcelable class that has no
     * static CREATOR field, as this class has none.
     */
    @SuppressLint("ParcelCreator")
    public static class ClientLoginItem implements Parcelable {

        private String uid;
        private String nickName;
        private int bind;
        private int phoneStatus;
        private String mobile;

        @Override
        public int describeContents() {
            return 0;
        }

        public int getBind() {
            return bind;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }

        public String getUid() {
            return uid;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhoneStatus(int phoneStatus) {
            this.phoneStatus = phoneStatus;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes string, string, int, int, string in that order; any code reading this item
            // from a Parcel must read in the same order.
            dest.writeString(uid);
            dest.writeString(nickName);
            dest.writeInt(bind);
            dest.writeInt(phoneStatus);
            dest.writeString(mobile);
        }
    }
}

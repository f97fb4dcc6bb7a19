/*
 * Holds a parsed SMS registration configuration reply: a return code, a message and one
 * SmsRegConfigItem with the polling settings. The outer getData and setData read and write the
 * info field. SmsRegConfigItem implements Parcelable through writeToParcel, which flattens its
 * five values. The SuppressLint annotation turns off the lint check for a CREATOR field.
 */
package com.zalvafen.tyikty.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短信注册配置json解析entity
 * 
 */
public class SmsRegConfigEntity {

    private int code; // 返回码

    private SmsRegConfigItem info; // 数据信息

    private String msg;// 提示信息

    public int getCode() {
        return this.code;
    }

    public SmsRegConfigItem getData() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(SmsRegConfigItem info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 短信注册配置参数
     * 
     */
    @SuppressLint("ParcelCreator")
    public static class SmsRegConfigItem implements Parcelable {

        /**
         * spno is reached through getSpon and setSpon, so the accessor names do not match the
         * field name.
         */
        private String spno;

        private String businessCode; // 业务编码

        /**
         * period and repeatTotal are stored as given, with no range check, so zero or negative
         * values pass through unchanged.
         */
        private int period;// 轮询的间隔

        private int repeatTotal; // 轮询的总次数

        private int mnc;

        public int describeContents() {
            return 0;
        }

        public String getBusinessCode() {
            return this.businessCode;
        }

        public int getMnc() {
            return this.mnc;
        }

        public int getPeriod() {
            return this.period;
        }

        public int getRepeatTotal() {
            return this.repeatTotal;
        }

        public String getSpon() {
            return this.spno;
        }

        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public void setMnc(int mnc) {
            this.mnc = mnc;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setRepeatTotal(int repeatTotal) {
            this.repeatTotal = repeatTotal;
        }

        public void setSpon(String spno) {
            this.spno = spno;
        }

        public void writeToParcel(Parcel out, int flags) {
            // Writes two strings and then three ints, in the order period, repeatTotal, mnc; any
            // reader must take them back in that order and with those types.
            out.writeString(this.spno);
            out.writeString(this.businessCode);
            out.writeInt(this.period);
            out.writeInt(this.repeatTotal);
            out.writeInt(this.mnc);
        }

    }
}

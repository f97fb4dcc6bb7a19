/*
 * Holds one authorization-product response: a result code and message, order details, an optional
 * CCG block and the list of products offered. The outer class only carries data and is not
 * Parcelable. Its nested AuthProductInfo is Parcelable, and so is the CCG it references, so a
 * single product or the CCG block can be passed through a Parcel on its own. Each Parcelable type
 * writes its fields in a fixed order, and its CREATOR reads them back in that same order into a
 * new instance through the setters. toString gives a multi-line text dump of the response and its
 * products.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 鉴权产品
 */
public class AuthProductEntity {
    /**
     * Set only through setCcg; until then it stays null and getCcg returns null.
     */
    private CCG ccg;
    private int code;
    private int isSubPgw;
    private String msg;
    private String orderNum;
    private String orderTemplate;
    private int orderType;
    /**
     * The field name is capitalised, and its accessors are getProducts and setProducts. The list
     * reference is stored and handed out as is, so changes made through either side are shared.
     */
    private List<AuthProductInfo> Products;

    /**
     * @return CCG 对象
     */
    public CCG getCcg() {
        return ccg;
    }

    /**
     * @return isSubPgw
     */
    public int getIsSubPgw() {
        return isSubPgw;
    }

    /**
     * @return orderNum
     */
    public String getOrderNum() {
        return orderNum;
    }

    /**
     * @return orderTemplate
     */
    public String getOrderTemplate() {
        return orderTemplate;
    }

    /**
     * @return orderType
     */
    public int getOrderType() {
        return orderType;
    }

    /**
     * 鉴权产品
     *
     * @return 产品列表
     */
    public List<AuthProductInfo> getProducts() {
        return Products;
    }

    public void setCcg(CCG ccg) {
        this.ccg = ccg;
    }

    public void setIsSubPgw(int isSubPgw) {
        this.isSubPgw = isSubPgw;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTemplate(String orderTemplate) {
        this.orderTemplate = orderTemplate;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setProducts(List<AuthProductInfo> products) {
        Products = products;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return 信息
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Builds one "name = value" line per scalar field, then appends each product's own
        // toString followed by a newline. orderType and ccg do not appear in the text.
        StringBuffer sb = new StringBuffer();
        sb.append("code = " + code + "\n");
        sb.append("msg = " + msg + "\n");
        sb.append("isSubPgw = " + isSubPgw + "\n");
        sb.append("orderNum = " + orderNum + "\n");
        sb.append("orderTemplate = " + orderTemplate + "\n");
        // Products must be set before this call because the loop iterates it directly: a null list
        // throws NullPointerException, while an empty list just adds no product lines.
        for(AuthProductInfo info : Products) {
            sb.append(info.toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * 鉴权产品
     */
    public static class AuthProductInfo implements Parcelable {
        private String smscode;
        /**
         * 产品支付类型
         */
        private int isPgw;
        /**
         * 产品平台ID
         */
        private String productID;
        private String productName;
        private String productDesc;
        /**
         * 订阅的费用
         */
        private String fee;
        /**
         * 产品订购类型
         */
        private String purchaseType;
        /**
         * 是否出现二次确认页
         */
        private int secondConfirm;

        /**
         * No-argument constructor. CREATOR.createFromParcel starts from it and then fills every
         * field through the setters.
         */
        public AuthProductInfo() {
        }


        /**
         * @return 产品的费用
         */
        public String getFee() {
            return fee;
        }

        /**
         * @return 支付方式
         */
        public int getIsPgw() {
            return isPgw;
        }

        public String getProductDesc() {
            return productDesc;
        }

        /**
         * @return 产品id
         */
        public String getProductID() {
            return productID;
        }

        /**
         * @return 产品名
         */
        public String getProductName() {
            return productName;
        }

        /**
         * @return purchaseType
         */
        public String getPurchaseType() {
            return purchaseType;
        }

        /**
         * @return secondConfirm
         */
        public int getSecondConfirm() {
            return secondConfirm;
        }

        /**
         * @return smscode
         */
        public String getSmscode() {
            return smscode;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setIsPgw(int isPgw) {
            this.isPgw = isPgw;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPurchaseType(String purchaseType) {
            this.purchaseType = purchaseType;
        }

        public void setSecondConfirm(int secondConfirm) {
            this.secondConfirm = secondConfirm;
        }

        public void setSmscode(String smscode) {
            this.smscode = smscode;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("smscode = " + smscode + "\n");
            sb.append("isPgw = " + isPgw + "\n");
            sb.append("productID = " + productID + "\n");
            sb.append("productID = " + productID + "\n");
            sb.append("productName = " + productName + "\n");
            sb.append("productDesc = " + productDesc + "\n");
            sb.append("fee = " + fee + "\n");
            sb.append("purchaseType = " + purchaseType + "\n");
            return sb.toString();
        }


        @Override
        public int describeContents() {
            // Returns 0 because only strings and ints are written, and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the wire format: string, int, five strings, int. createFromParcel
            // reads in exactly this order, so adding, removing or reordering a field here must be
            // mirrored there, or every later field is read from the wrong slot. Null strings are
            // written as null and read back as null.
            dest.writeString(smscode);
            dest.writeInt(isPgw);
            dest.writeString(productID);
            dest.writeString(productName);
            dest.writeString(productDesc);
            dest.writeString(fee);
            dest.writeString(purchaseType);
            dest.writeInt(secondConfirm);
        }

        /**
         * Android requires a static field with exactly this name; Parcel uses it to rebuild
         * instances and to create typed arrays.
         */
        public static final Parcelable.Creator<AuthProductInfo> CREATOR = new Creator<AuthProductInfo>() {

            @Override
            public AuthProductInfo[] newArray(int size) {
                // Returns an array of the given size with every slot null.
                return new AuthProductInfo[size];
            }

            @Override
            public AuthProductInfo createFromParcel(Parcel source) {
                // Reads the eight values back in write order, with the ints in second and last
                // place.
                AuthProductInfo authInfo = new AuthProductInfo();
                authInfo.setSmscode(source.readString());
                authInfo.setIsPgw(source.readInt());
                authInfo.setProductID(source.readString());
                authInfo.setProductName(source.readString());
                authInfo.setProductDesc(source.readString());
                authInfo.setFee(source.readString());
                authInfo.setPurchaseType(source.readString());
                authInfo.setSecondConfirm(source.readInt());
                return authInfo;
            }

        };
    }
}

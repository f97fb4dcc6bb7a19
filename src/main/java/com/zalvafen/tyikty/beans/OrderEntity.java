package com.zalvafen.tyikty.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用户订购关系: the products the user has ordered.
 */
public class OrderEntity {
	private int code;
	private String msg;
	private List<OrderBean> info;

	public List<OrderBean> getInfo() {
		return info;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * One order. pstart and pend (start and end of validity) come as millisecond timestamps and
	 * are shown as dates; fee is in fen. purchaseType 0 is monthly, 3 is per use. unsubscribed 0
	 * means the order is still running.
	 */
	public static class OrderBean {
		private String productId;
		private String productName;
		private String subId;
		private int fee;
		private int payMode;
		private String payModeName;
		private int purchaseType;
		private int unsubscribed;
		private long pstart;
		private long pend;

		public int getFee() {
			return fee;
		}

		public int getPayMode() {
			return payMode;
		}

		public String getPayModeName() {
			return payModeName;
		}

		/** @return the end of validity as yyyy-MM-dd */
		public String getPend() {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(pend));
		}

		public long getPendLong() {
			return pend;
		}

		/** @return the end of validity as yyyy-MM-dd HH:mm */
		public String getPendWithHourMin() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pend));
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		/** @return the start of validity as yyyy-MM-dd */
		public String getPstart() {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(pstart));
		}

		public int getPurchaseType() {
			return purchaseType;
		}

		public String getSubId() {
			return subId;
		}

		public int getUnsubscribed() {
			return unsubscribed;
		}

		public void setSubId(String subId) {
			this.subId = subId;
		}

		public void setUnsubscribed(int unsubscribed) {
			this.unsubscribed = unsubscribed;
		}
	}
}

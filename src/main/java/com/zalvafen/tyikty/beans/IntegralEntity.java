/*
 * Holds a points result: a status code, a message and one nested Integral object that carries the
 * balance, level, limits, status and expiry time. Both classes are plain getter and setter holders
 * with no logic, and every field starts as 0 or null until set.
 */
package com.zalvafen.tyikty.beans;

/**
 * 积分bean
 *
 */
public class IntegralEntity {
	private int code;
	/**
	 * Despite its name, holds a single Integral object rather than a collection.
	 */
	private Integral integralList;
	private String msg;

	public int getCode() {
		return code;
	}

	public Integral getIntegralList() {
		return integralList;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIntegralList(Integral integralList) {
		this.integralList = integralList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Static nested class, so it can be created without an IntegralEntity; downLimit and upLimit
	 * are separate ints, and nothing here checks their order or that the balance falls between
	 * them.
	 */
	public static class Integral {
		private int downLimit;
		private int integralBalance;
		private int integralLevel;
		private String integralLevelName;
		private int integralStatus;
		private String invalidTime;
		private int upLimit;

		public int getDownLimit() {
			return downLimit;
		}

		public int getIntegralBalance() {
			return integralBalance;
		}

		public int getIntegralLevel() {
			return integralLevel;
		}

		public String getIntegralLevelName() {
			return integralLevelName;
		}

		public int getIntegralStatus() {
			return integralStatus;
		}

		public String getInvalidTime() {
			return invalidTime;
		}

		public int getUpLimit() {
			return upLimit;
		}

		public void setDownLimit(int downLimit) {
			this.downLimit = downLimit;
		}

		public void setIntegralBalance(int integralBalance) {
			this.integralBalance = integralBalance;
		}

		public void setIntegralLevel(int integralLevel) {
			this.integralLevel = integralLevel;
		}

		public void setIntegralLevelName(String integralLevelName) {
			this.integralLevelName = integralLevelName;
		}

		public void setIntegralStatus(int integralStatus) {
			this.integralStatus = integralStatus;
		}

		public void setInvalidTime(String invalidTime) {
			this.invalidTime = invalidTime;
		}

		public void setUpLimit(int upLimit) {
			this.upLimit = upLimit;
		}

	}

}

/*
 * Adds an area code and name to BaseEntity and keeps its payload in its own data field, which the
 * overriding getData and setData read and write.
 */
package com.zalvafen.tyikty.beans;

public class TabListEntity<T> extends BaseEntity<T> {
	private int areaCode;
	private String areaName;
	private T data;

	public TabListEntity() {
		super();
	}

	public int getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	@Override
	public T getData() {
		return data;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public void setData(T data) {
		this.data = data;
	}
}

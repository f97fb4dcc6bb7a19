/*
 * Carries a result code, a message and a list of HotwordInfo entries, exposed through getters
 * only.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class HotwordBean {

	/*返回结果*/
	private int code;
	
	/*返回的信息(错误信息或成功信息) */
	private String msg;
	
	private List<HotwordInfo> info;

	public int getCode() {
		return code;
	}

	public List<HotwordInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}
}

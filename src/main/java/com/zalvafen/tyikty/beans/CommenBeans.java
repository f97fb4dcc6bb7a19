package com.zalvafen.tyikty.beans;

/**
 * 通用返回结果: only the code and message of a reply.
 */
public class CommenBeans {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}
}

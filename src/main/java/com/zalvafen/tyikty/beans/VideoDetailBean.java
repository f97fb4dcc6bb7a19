/*
 * Wraps one VideoDetailItem with a numeric code and a message, and has no defaults, so code starts
 * at 0 and info and msg start at null.
 */
package com.zalvafen.tyikty.beans;

public class VideoDetailBean {
	private int code;

	private VideoDetailItem info;

	private String msg;

	public int getCode() {
		return code;
	}

	public VideoDetailItem getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(VideoDetailItem info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

/*
 * Holds the outcome of one feedback submission: a content id, an error code string, a reply id and
 * an integer result. Each has a plain getter and setter with no validation.
 */
package com.zalvafen.tyikty.beans;

public class FeedBack {
	private String content_id;
	private String error_code;
	private int reply_id;
	private int result;
	public String getContent_id() {
		return content_id;
	}
	public String getError_code() {
		return error_code;
	}
	public int getReply_id() {
		return reply_id;
	}
	public int getResult() {
		return result;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}

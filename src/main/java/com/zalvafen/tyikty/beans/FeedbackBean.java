/*
 * Holds one feedback record, combining device and app details with the user's question, the reply,
 * its date and time, and a total count kept as text. The constructors fill progressively larger
 * sets of fields. Any field a constructor skips stays null until its setter is called.
 */
package com.zalvafen.tyikty.beans;

public class FeedbackBean {

	private String content_id;
	/*应用版本*/
	private String app_version;
	/*imei*/
	private String client_imei;
	/*imsi*/
	private String client_imsi;
	/*回复时间*/
	private String reply_time;
	/*日期*/
	private String reply_date;
	/*客户手机号码*/
	private String client_mdn;
	/*问题描述*/
	private String user_reply_message;
	/*回答*/
	private String reply_content;
	/*总记录数*/
	private String total;
	
	
	/**
	 * Leaves every field null, for callers that fill the bean through its setters.
	 */
	public FeedbackBean() {
		super();
	
	}

	/**
	 * Sets only the date and the question text, so content_id, reply_time, reply_content and the
	 * device fields stay null.
	 */
	public FeedbackBean(String reply_date,
			String user_reply_message) {
		super();
		this.reply_date = reply_date;
		this.user_reply_message = user_reply_message;
	}
	
	/**
	 * Same as the two-argument form, plus the reply time.
	 */
	public FeedbackBean(String reply_time, String reply_date,
			String user_reply_message) {
		super();
		this.reply_time = reply_time;
		this.reply_date = reply_date;
		this.user_reply_message = user_reply_message;
	}
	
	
	/**
	 * Sets all ten fields in declaration order. All ten are Strings, so swapping two arguments at
	 * a call site still compiles and fills the wrong fields.
	 */
	public FeedbackBean(String content_id, String app_version,
			String client_imei, String client_imsi, String reply_time,
			String reply_date, String client_mdn, String user_reply_message,
			String reply_content, String total) {
		super();
		this.content_id = content_id;
		this.app_version = app_version;
		this.client_imei = client_imei;
		this.client_imsi = client_imsi;
		this.reply_time = reply_time;
		this.reply_date = reply_date;
		this.client_mdn = client_mdn;
		this.user_reply_message = user_reply_message;
		this.reply_content = reply_content;
		this.total = total;
	}

	public String getApp_version() {
		return app_version;
	}

	public String getClient_imei() {
		return client_imei;
	}

	public String getClient_imsi() {
		return client_imsi;
	}

	public String getClient_mdn() {
		return client_mdn;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getReply_content() {
		return reply_content;
	}

	public String getReply_date() {
		return reply_date;
	}

	public String getReply_time() {
		return reply_time;
	}

	/**
	 * total is a String, so a caller that needs a number must parse it.
	 */
	public String getTotal() {
		return total;
	}

	public String getUser_reply_message() {
		return user_reply_message;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setClient_imei(String client_imei) {
		this.client_imei = client_imei;
	}

	public void setClient_imsi(String client_imsi) {
		this.client_imsi = client_imsi;
	}

	public void setClient_mdn(String client_mdn) {
		this.client_mdn = client_mdn;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public void setReply_date(String reply_date) {
		this.reply_date = reply_date;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUser_reply_message(String user_reply_message) {
		this.user_reply_message = user_reply_message;
	}

}

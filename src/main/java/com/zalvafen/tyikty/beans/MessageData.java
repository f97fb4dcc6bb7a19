/*
 * Holds a message parameter payload: content, product and quality identifiers, a title, a token,
 * an int type and a long seek value, each with a plain getter and setter. No value is checked or
 * converted. Strings stay null, and seek and type stay 0, until set.
 */
package com.zalvafen.tyikty.beans;

public class MessageData {
	private String contentId;
	private String productId;
	private String qualityId;
	private String qualityName;
	private long seek;
	private String title;
	private String token;
	private int type;

	public String getContentId() {
		return contentId;
	}

	public String getProductId() {
		return productId;
	}

	public String getQualityId() {
		return qualityId;
	}

	public String getQualityName() {
		return qualityName;
	}

	public long getSeek() {
		return seek;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setQualityId(String qualityId) {
		this.qualityId = qualityId;
	}

	public void setQualityName(String qualityName) {
		this.qualityName = qualityName;
	}

	public void setSeek(long seek) {
		this.seek = seek;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

}

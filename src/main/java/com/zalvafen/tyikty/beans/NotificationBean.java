package com.zalvafen.tyikty.beans;

/**
 * One entry of the live reminder description list.
 */
public class NotificationBean {
	private String title;
	private String description;
	private String cover;

	public String getCover() {
		return cover;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}
}

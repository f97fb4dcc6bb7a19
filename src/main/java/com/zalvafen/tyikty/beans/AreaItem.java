package com.zalvafen.tyikty.beans;

/**
 * One poster of an area: title, cover image and description.
 */
public class AreaItem {
	private String title;
	private String cover;
	private String description;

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

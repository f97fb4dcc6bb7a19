package com.zalvafen.tyikty.beans;

/**
 * One navigation bar item (a column of the home page), as stored in the title_item table.
 * type 0 is a normal column, 2 the home page and 3 the delete entry; sortId is its position.
 */
public class TitleItemBeans {
	private String name;
	private int type;
	private int clickType;
	private String clickParam;
	private String contentId;
	private String productId;
	private int sortId;

	public String getClickParam() {
		return clickParam;
	}

	public int getClickType() {
		return clickType;
	}

	public String getContentId() {
		return contentId;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return productId;
	}

	public int getSortId() {
		return sortId;
	}

	public int getType() {
		return type;
	}

	public void setClickParam(String clickParam) {
		this.clickParam = clickParam;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setType(int type) {
		this.type = type;
	}
}

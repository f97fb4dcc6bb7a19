package com.zalvafen.tyikty.beans;

/**
 * One category of the search/browse filter: its display name and the product id it filters by.
 */
public class CategoryItemInfo {
	private String productName;
	private String productId;

	public CategoryItemInfo(String productName, String productId) {
		this.productName = productName;
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}
}

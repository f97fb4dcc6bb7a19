package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * A sub-area of a RecommendArea (a child, tab, category or column) with its own items.
 */
public class RecommendChildren {
	private String name;
	private int areaType;
	private String path;
	private String categoryname;
	private String columnname;
	private String indexname;
	private String icon;
	private int clickType;
	private String clickParam;
	private List<RecommendData> data;

	public int getAreaType() {
		return areaType;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getClickParam() {
		return clickParam;
	}

	public int getClickType() {
		return clickType;
	}

	public String getColumnname() {
		return columnname;
	}

	public List<RecommendData> getData() {
		return data;
	}

	public String getIcon() {
		return icon;
	}

	public String getIndexname() {
		return indexname;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}

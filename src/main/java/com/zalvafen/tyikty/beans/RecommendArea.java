package com.zalvafen.tyikty.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐区域: one area of a page. label, link and more are the area's title, title link and "more"
 * entry; data, tags and channels hold its items; children, tabs, categorys and columns its
 * sub-areas. Which of them are present depends on areaCode.
 */
public class RecommendArea {
	private int areaCode;
	private String areaName;
	private RecommendData label;
	private RecommendData link;
	private RecommendData more;
	private ArrayList<RecommendData> data;
	private List<RecommendData> tags;
	private List<RecommendData> channels;
	private List<RecommendChildren> children;
	private List<RecommendChildren> tabs;
	private List<RecommendChildren> categorys;
	private List<RecommendChildren> columns;

	public int getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<RecommendChildren> getCategorys() {
		return categorys;
	}

	public List<RecommendData> getChannels() {
		return channels;
	}

	public List<RecommendChildren> getChildren() {
		return children;
	}

	public List<RecommendChildren> getColumns() {
		return columns;
	}

	public ArrayList<RecommendData> getData() {
		return data;
	}

	public RecommendData getLabel() {
		return label;
	}

	public RecommendData getLink() {
		return link;
	}

	public RecommendData getMore() {
		return more;
	}

	public List<RecommendChildren> getTabs() {
		return tabs;
	}

	public List<RecommendData> getTags() {
		return tags;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setData(List<RecommendData> data) {
		this.data = new ArrayList<RecommendData>(data);
	}
}

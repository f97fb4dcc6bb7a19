/*
 * Describes one navigation area: an area code, three click targets (label, link, more), a list of
 * tabs and a video detail target, each reached through getters and setters. The three click-target
 * classes share one shape: a name, a recommendid, a String clickParam and an int clickType that
 * starts at -1. Each tab carries a status that starts at LiveInteractTab.Status.PENDING and a
 * bound BaseEntity of any type. Lable, Link and More are inner classes, so each instance belongs
 * to an enclosing NewLiveInteractNavigation. LiveInteractNewTab and VideoDetailParam are static
 * nested and stand alone.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class NewLiveInteractNavigation {
	private int areaCode;
	/**
	 * The field is named label, but its accessors are getLable and setLable, matching the Lable
	 * type.
	 */
	private Lable label;
	private Link link;
	private More more;
	private List<LiveInteractNewTab> tabs;
	private VideoDetailParam videoDetailParm;

	public int getAreaCode() {
		return areaCode;
	}

	public Lable getLable() {
		return label;
	}

	public Link getLink() {
		return link;
	}

	public More getMore() {
		return more;
	}

	public List<LiveInteractNewTab> getTabs() {
		return tabs;
	}

	public VideoDetailParam getVideoDetailParm() {
		return videoDetailParm;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setLable(Lable lable) {
		this.label = lable;
	}

	public void setLink(Link link) {
		this.link = link;
	}

	public void setMore(More more) {
		this.more = more;
	}

	public void setTabs(List<LiveInteractNewTab> tabs) {
		this.tabs = tabs;
	}

	public void setVideoDetailParm(VideoDetailParam videoDetailParm) {
		this.videoDetailParm = videoDetailParm;
	}

	public class Lable {
		private String clickParam;
		private int clickType;
		private String name;
		private String recommendid;
		private String tip;

		/**
		 * clickType starts at -1 rather than the int default 0 and keeps that value until
		 * setClickType runs.
		 */
		public Lable() {
			clickType = -1;
		}

		public String getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getName() {
			return name;
		}

		public String getRecommendid() {
			return recommendid;
		}

		public String getTip() {
			return tip;
		}

		public void setClickParam(String clickParam) {
			this.clickParam = clickParam;
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRecommendid(String recommendid) {
			this.recommendid = recommendid;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}
	}

	/**
	 * Same fields as Lable minus tip, with the same -1 starting clickType.
	 */
	public class Link {
		private String clickParam;
		private int clickType;
		private String name;
		private String recommendid;

		public Link() {
			clickType = -1;
		}

		public String getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getName() {
			return name;
		}

		public String getRecommendid() {
			return recommendid;
		}

		public void setClickParam(String clickParam) {
			this.clickParam = clickParam;
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRecommendid(String recommendid) {
			this.recommendid = recommendid;
		}
	}

	/**
	 * Unlike the click-target classes, clickParam here is an int and is set to -1 at construction.
	 * status starts at PENDING, so a new tab never returns a null status before setStatus.
	 */
	public static class LiveInteractNewTab {
		private int areaType;
		/**
		 * The wildcard type lets any BaseEntity be stored here.
		 */
		private BaseEntity<? extends Object> bindData;
		private int clickParam;
		private String name;
		private String path;
		private int refreshType;
		private LiveInteractTab.Status status;

		public LiveInteractNewTab() {
			status = LiveInteractTab.Status.PENDING;
			clickParam = -1;
		}

		public int getAreaType() {
			return areaType;
		}

		public BaseEntity<? extends Object> getBindData() {
			return bindData;
		}

		public int getClickParam() {
			return clickParam;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		public int getRefreshType() {
			return refreshType;
		}

		public LiveInteractTab.Status getStatus() {
			return status;
		}

		public void setAreaType(int areaType) {
			this.areaType = areaType;
		}

		public void setBindData(BaseEntity<? extends Object> bindData) {
			this.bindData = bindData;
		}

		public void setClickParam(int clickParam) {
			this.clickParam = clickParam;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setRefreshType(int refreshType) {
			this.refreshType = refreshType;
		}

		public void setStatus(LiveInteractTab.Status status) {
			this.status = status;
		}
	}

	/**
	 * Same shape as Link, including the -1 starting clickType.
	 */
	public class More {
		private String clickParam;
		private int clickType;
		private String name;
		private String recommendid;

		public More() {
			clickType = -1;
		}

		public String getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getName() {
			return name;
		}

		public String getRecommendid() {
			return recommendid;
		}

		public void setClickParam(String clickParam) {
			this.clickParam = clickParam;
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRecommendid(String recommendid) {
			this.recommendid = recommendid;
		}
	}

	/**
	 * Keeps contenid and contentId as two separate fields with separate accessors, so setting one
	 * leaves the other unchanged. clickParam is an int left at 0, while clickType starts at -1.
	 */
	public static class VideoDetailParam {
		private String contenid;
		private int clickParam;
		private int clickType;
		private String contentId;
		private String contentType;
		private String indexid;
		private String productId;
		private String recommendid;

		public VideoDetailParam() {
			clickType = -1;
		}

		public int getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getContenid() {
			return contenid;
		}

		public String getContentType() {
			return contentType;
		}

		public String getIndexid() {
			return indexid;
		}

		public String getProductId() {
			return productId;
		}

		public String getRecommendid() {
			return recommendid;
		}

		/**
		 * The lower-case getcontentId/setcontentId pair reads and writes contentId.
		 * getContenid/setContenid handle contenid.
		 */
		public String getcontentId() {
			return contentId;
		}

		public void setClickParam(int clickParam) {
			this.clickParam = clickParam;
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public void setContenid(String contenid) {
			this.contenid = contenid;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public void setIndexid(String indexid) {
			this.indexid = indexid;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setRecommendid(String recommendid) {
			this.recommendid = recommendid;
		}

		public void setcontentId(String contentId) {
			this.contentId = contentId;
		}
	}
}

package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 剧集/专辑列表: total episodes and this page's entries.
 */
public class SeriesBean {
	private int total;
	private List<VideoBeans> data;

	public List<VideoBeans> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * One episode (seriesId is its number) or album entry.
	 */
	public static class VideoBeans {
		private String contentId;
		private String productId;
		private String contentType;
		private String title;
		private String cover;
		private String himgM7;
		private int seriesId;

		public String getContentId() {
			return contentId;
		}

		public String getContentType() {
			return contentType;
		}

		public String getCover() {
			return cover;
		}

		public String getHimgM7() {
			return himgM7;
		}

		public String getProductId() {
			return productId;
		}

		public int getSeriesId() {
			return seriesId;
		}

		public String getTitle() {
			return title;
		}
	}
}

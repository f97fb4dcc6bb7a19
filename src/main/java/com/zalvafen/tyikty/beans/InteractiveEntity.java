package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 互动活动列表. The list page reads tabs (each with its activities); the rule page reads data,
 * whose first entry carries the rule text in description.
 */
public class InteractiveEntity {
	private int code;
	private String msg;
	private List<InteractiveTab> tabs;
	private List<InteractiveBean> data;

	public List<InteractiveBean> getData() {
		return data;
	}

	public List<InteractiveTab> getTabs() {
		return tabs;
	}

	public static class InteractiveTab {
		private String name;
		private List<InteractiveBean> data;

		public List<InteractiveBean> getData() {
			return data;
		}
	}

	/**
	 * 一个互动活动 (or a winner entry on the winners tab).
	 */
	public static class InteractiveBean {
		private String title;
		private String cover;
		private String description;
		private String activityjoin; // 参与人次
		private String clickType; // "2" opens the detail page
		private String clickParam;
		private String startTime;
		private String endTime;
		private String liveName;

		public String getActivityjoin() {
			return activityjoin;
		}

		public String getClickParam() {
			return clickParam;
		}

		public String getClickType() {
			return clickType;
		}

		public String getCover() {
			return cover;
		}

		public String getDescription() {
			return description;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getLiveName() {
			return liveName;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getTitle() {
			return title;
		}
	}
}

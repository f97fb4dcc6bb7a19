package com.zalvafen.tyikty.beans;

/**
 * 活动及互动配置信息: info.noteinfoResult holds the scrolling note and the advert of an activity.
 */
public class ActivityInfoEntity {
	private int code;
	private String msg;
	private ActivityInfo info;

	public ActivityInfo getInfo() {
		return info;
	}

	public static class ActivityInfo {
		private NoteinfoResult noteinfoResult;

		public NoteinfoResult getNoteinfoResult() {
			return noteinfoResult;
		}
	}

	public static class NoteinfoResult {
		private NoteInfo noteinfo; // 公告
		private AdInfo adinfo; // 广告

		public AdInfo getAdinfo() {
			return adinfo;
		}

		public NoteInfo getNoteinfo() {
			return noteinfo;
		}
	}

	/**
	 * 广告: a cover image and where a click on it leads.
	 */
	public static class AdInfo {
		private String cover;
		private int clickType;
		private String clickParam;

		public String getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getCover() {
			return cover;
		}
	}

	/**
	 * 公告: the note text and where a click on it leads.
	 */
	public static class NoteInfo {
		private String name;
		private int clickType;
		private String clickParam;

		public String getClickParam() {
			return clickParam;
		}

		public int getClickType() {
			return clickType;
		}

		public String getName() {
			return name;
		}
	}
}

package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * One page of an information (资讯) search: info.data holds the items and info.total the count
 * of all matches.
 */
public class InfoListEntity {
	private int code;
	private String msg;
	private InfoList info;

	public InfoList getInfo() {
		return info;
	}

	public static class InfoList {
		private int total;
		private List<Info> data;

		public List<Info> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}
	}
}

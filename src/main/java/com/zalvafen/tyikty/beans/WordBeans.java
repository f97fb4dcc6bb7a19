package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

/**
 * 文字直播接口Bean: the text commentary of a match. Public fields, like SportsFirstTeamBean.
 */
public class WordBeans {

	public int code;
	public Info info;

	public static class Info {

		public ArrayList<Info_Result> result;
		public int total;

	}

	/**
	 * One commentary line: when it was posted and its text.
	 */
	public static class Info_Result {

		public int id;
		public int scheduleid;
		public String time;
		public String content;

	}
}

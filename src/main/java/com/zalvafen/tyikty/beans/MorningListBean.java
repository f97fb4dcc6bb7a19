/*
 * Public-field holder of an int code, a msg string and a list of Info records carrying creator and
 * update details.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class MorningListBean {

	public int code;
	public ArrayList<Info> info;
	public String msg;

	public class Info {
		public String createTime;
		public String creater;
		public int id;
		public String lastUpdateTime;
		public String lastUpdater;
		public String subjectId;
		public String userId;
	}
}

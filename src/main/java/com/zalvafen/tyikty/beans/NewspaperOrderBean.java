package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 报刊订购情况: for each subject, its current issue count (total). Public fields, read directly.
 */
public class NewspaperOrderBean {
	public int code;
	public String msg;
	public List<NewspaperOrderEntity> info;

	public static class NewspaperOrderEntity {
		public String subjectId;
		public String total; // 期号
	}
}

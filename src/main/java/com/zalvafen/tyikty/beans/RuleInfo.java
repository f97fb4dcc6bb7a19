package com.zalvafen.tyikty.beans;

/**
 * 活动规则: the introduction text of an activity.
 */
public class RuleInfo {
	private String introduce;

	public String getIntroduce() {
		return introduce;
	}
}

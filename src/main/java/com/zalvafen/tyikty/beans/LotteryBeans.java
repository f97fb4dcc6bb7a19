package com.zalvafen.tyikty.beans;

/**
 * 抽奖结果: one winner with the prize level won.
 */
public class LotteryBeans {
	private String level; // 奖项等级
	private String name; // 中奖者

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}
}

package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * Static (OMS file) winners list: one entry per prize level.
 */
public class LotteryListInfoDataStatic {
	private List<LotteryListItemStatic> winners;

	public List<LotteryListItemStatic> getWinners() {
		return winners;
	}
}

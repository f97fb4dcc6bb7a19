package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 中奖名单 page (the info of a BaseEntity): total winners and this page's records.
 */
public class LotteryListInfoEntity {
	private int total;
	private List<LotteryListDataList> dataList;

	public List<LotteryListDataList> getDataList() {
		return dataList;
	}

	public int getTotal() {
		return total;
	}
}

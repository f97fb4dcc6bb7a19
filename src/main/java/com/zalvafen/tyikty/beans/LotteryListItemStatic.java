/*
 * Pairs a level string with a list of ItemDataStatic entries. Both are plain fields that stay null
 * until set.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class LotteryListItemStatic {
	private String level; // 奖项图标
	private ArrayList<ItemDataStatic> data; // 奖项内容描述

	public ArrayList<ItemDataStatic> getData() {
		return data;
	}

	public String getLevel() {
		return level;
	}

	public void setData(ArrayList<ItemDataStatic> data) {
		this.data = data;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}

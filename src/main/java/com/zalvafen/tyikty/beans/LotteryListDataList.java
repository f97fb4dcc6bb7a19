package com.zalvafen.tyikty.beans;

/**
 * An award record as it comes in the dataList of a winners page. It is the same record as
 * LotteryListItem (whose CREATOR already builds this type), so it adds nothing to it.
 */
public class LotteryListDataList extends LotteryListItem {
}

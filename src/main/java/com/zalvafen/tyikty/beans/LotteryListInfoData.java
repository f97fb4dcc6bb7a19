package com.zalvafen.tyikty.beans;

/**
 * The batch loader's name for a 中奖名单 page; same JSON and members as LotteryListInfoEntity.
 */
public class LotteryListInfoData extends LotteryListInfoEntity {
}

package com.zalvafen.tyikty.beans;

/**
 * One prize set of a lottery activity (奖项设置). The lottery tab only loads the list; no
 * member of an entry is read, so the entry carries no fields.
 */
public class PrizeSetBeans {
}

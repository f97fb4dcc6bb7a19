/*
 * Mutable month and day pair, with the month counted from one, read and written directly by code
 * in this package.
 */
package com.zalvafen.tyikty.asynctasks;

public class MonthDay {
	int month;
	int day;
}

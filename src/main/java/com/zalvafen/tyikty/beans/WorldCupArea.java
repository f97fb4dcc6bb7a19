package com.zalvafen.tyikty.beans;

/**
 * Just the area code of an area file (99 is the world cup area).
 */
public class WorldCupArea {
	private int areaCode;

	public int getAreaCode() {
		return areaCode;
	}
}

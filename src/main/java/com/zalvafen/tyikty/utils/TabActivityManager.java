/*
 * Holds one shared list of tab names, created lazily on the first getInstance call; addTabName
 * appends names in call order and keeps duplicates.
 */
package com.zalvafen.tyikty.utils;

import java.util.ArrayList;
import java.util.List;

public class TabActivityManager {

	private List<String> names = new ArrayList<String>();

	private static TabActivityManager instance;
	
	private TabActivityManager() {
		
	}

	public static TabActivityManager getInstance() {
		if (instance == null) {
			instance = new TabActivityManager();
		}
		return instance;
	}

	public void addTabName(String name) {
		names.add(name);
	}
	
}

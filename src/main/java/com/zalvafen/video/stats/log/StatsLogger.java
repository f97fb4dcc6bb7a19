package com.zalvafen.video.stats.log;

import android.util.Log;

/**
 * 统计模块的日志，TysxStats.setDebugLogStatu打开或关闭。
 */
public final class StatsLogger {

	static boolean enabled = false;

	private StatsLogger() {
	}

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}

package com.zalvafen.tyikty.utils;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under the one tag logTag. Nothing is written while
 * logEnabled is false (CheckInfoActivity sets it from R.string.log_enabled).
 */
public class ULog {

	public static String logTag = "tyikty";

	public static boolean logEnabled = true;

	/** Lines are only written to logcat; there is no log file. */
	public static boolean logToFile = false;

	/** Whether DebugInfoActivity shows the log list; handed to TysxStats as its debug flag. */
	public static boolean debugEnabled = false;

	/**
	 * Set by tests: the containers then keep the process alive in onDestroy, and the update check
	 * parses the fake upgrade data instead of the server reply.
	 */
	public static boolean unitTest = false;

	private static void println(int priority, String msg) {
		if (logEnabled) {
			Log.println(priority, logTag, String.valueOf(msg));
		}
	}

	public static void verbose(String msg) {
		println(Log.VERBOSE, msg);
	}

	public static void trace(String msg) {
		println(Log.VERBOSE, msg);
	}

	public static void debug(String msg) {
		println(Log.DEBUG, msg);
	}

	public static void d(String msg) {
		println(Log.DEBUG, msg);
	}

	public static void log(String msg) {
		println(Log.DEBUG, msg);
	}

	public static void print(String msg) {
		println(Log.DEBUG, msg);
	}

	public static void info(String msg) {
		println(Log.INFO, msg);
	}

	public static void i(String msg) {
		println(Log.INFO, msg);
	}

	public static void warn(String msg) {
		println(Log.WARN, msg);
	}

	public static void error(String msg) {
		println(Log.ERROR, msg);
	}

	public static void e(String msg) {
		println(Log.ERROR, msg);
	}
}

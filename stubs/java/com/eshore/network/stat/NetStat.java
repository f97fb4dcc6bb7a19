/*
 * Stand-in for the eshore NetStat analytics SDK (com.eshore.network.stat.NetStat), which no
 * package registry serves. Only the static members that com.zalvafen.tyikty.utils.QAS calls.
 * It sends nothing: page visits, events and crashes are counted in memory and written to the
 * log under the tag "NetStat".
 */
package com.eshore.network.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetStat {

	private static final String TAG = "NetStat";

	private static long pageResumedAt = -1L;
	/** page -> number of visits */
	private static final Map<String, Integer> pageVisits = new LinkedHashMap<String, Integer>();
	/** page -> total milliseconds shown */
	private static final Map<String, Long> pageTimes = new LinkedHashMap<String, Long>();
	/** "action|key|value" in the order reported */
	private static final List<String> events = new ArrayList<String>();
	private static int crashes = 0;

	private NetStat() {
	}

	/** reportPolicy and interval are only logged */
	public static synchronized void init(Context context, short reportPolicy, int interval) {
		Log.i(TAG, "init " + context.getPackageName() + " policy=" + reportPolicy + " interval=" + interval);
	}

	public static synchronized void prepare(Context context) {
		Log.i(TAG, "prepare " + context.getClass().getName());
	}

	public static synchronized void onResumePage() {
		pageResumedAt = System.currentTimeMillis();
	}

	/** counts a visit of page, with the time since the last onResumePage */
	public static synchronized void onPausePage(String page) {
		long shown = pageResumedAt < 0 ? 0L : System.currentTimeMillis() - pageResumedAt;
		pageResumedAt = -1L;
		Integer visits = pageVisits.get(page);
		pageVisits.put(page, visits == null ? 1 : visits + 1);
		Long total = pageTimes.get(page);
		pageTimes.put(page, total == null ? shown : total + shown);
		Log.i(TAG, "page " + page + " shown " + shown + " ms, visits " + pageVisits.get(page));
	}

	public static synchronized void onEvent(String action, String key, String value) {
		events.add(action + "|" + key + "|" + value);
		Log.i(TAG, "event " + action + " " + key + "=" + value + " (" + events.size() + " events)");
	}

	/** counts uncaught exceptions, then hands them to the handler that was installed before */
	public static synchronized void onError(Context context) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashCounter) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashCounter(previous));
	}

	/** logs what this run counted */
	public static synchronized void exit() {
		Log.i(TAG, "exit: visits " + pageVisits + ", times " + pageTimes + ", events " + events.size()
				+ ", crashes " + crashes);
	}

	private static final class CrashCounter implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashCounter(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			synchronized (NetStat.class) {
				crashes++;
			}
			Log.e(TAG, "crash in " + thread.getName(), ex);
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}

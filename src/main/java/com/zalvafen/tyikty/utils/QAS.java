/*
 * Wraps the NetStat statistics calls so that a failure is logged instead of thrown to the caller.
 * The location argument only tags the log line, except in onPausePage, which passes it to NetStat.
 * prepare, onResumePage, onPausePage and exit catch Throwable, while onEvent and initAndOnError
 * catch only Exception, so an Error thrown there still propagates.
 */
package com.zalvafen.tyikty.utils;

import android.content.Context;

import com.eshore.network.stat.NetStat;

public class QAS {
	
	public static void prepare(Context context, String location) {
		try {
			NetStat.prepare(context);
			ULog.info("QAS NetStat.prepare(this); " + location);
		} catch (Throwable t) {
			ULog.error("QAS PREPARE --> " + t.toString());
		}
	}
	
	public static void onResumePage(String location) {
		try {
			NetStat.onResumePage();
			ULog.info("QAS NetStat.onResumePage(); " + location);
		} catch (Throwable t) {
			ULog.error("QAS ONRESUMEPAGE --> " + t.toString());
		}
	}

	public static void onEvent(String action, String key, String value, String location) {
		try {
			NetStat.onEvent(action, key, value);
			// Logged with ULog.log rather than info or error, and the value is not quoted, unlike
			// action and key.
			ULog.log("QAS NetStat.onEvent(\"" + action + "\", \"" + key + "\", " + value + "); " + location);
		} catch (Exception e) {
			ULog.log(e.toString());
		}
	}
	
	public static void initAndOnError(Context context, String location) {
		try {
			// init is called before onError; if init throws, onError and both log lines are
			// skipped.
			NetStat.init(context, (short) 2, 0);
			NetStat.onError(context);
			ULog.info("QAS NetStat.init(getApplicationContext(), (short) 2, 0); " + location);
			ULog.info("QAS NetStat.onError(this); " + location);
		} catch (Exception e) {
			ULog.error("QAS INIT + ONERROR --> " + e.toString());
		}
	}
	
	public static void onPausePage(String location) {
		try {
			NetStat.onPausePage(location);
			ULog.info("QAS NetStat.onPausePage(" + location + ");");
		} catch (Throwable t) {
			ULog.error("QAS ONPAUSEPAGE --> " + t.toString());
		}
	}
	
	public static void exit(String location) {
		try {
			NetStat.exit();
			ULog.info("QAS NetStat.exit(); " + location);
		} catch (Throwable t) {
			ULog.error("QAS onOptionsItemSelected --> " + t.toString());
		}
	}
}

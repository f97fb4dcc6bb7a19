/*
 * Keeps one process-wide vector of debug reports, created lazily by getInstance. bindHandler posts
 * that vector to the given handler as message 1. getReportText flattens the reports into a single
 * string.
 */
package com.zalvafen.tyikty.debug;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Vector;

public class DebugReporter {
	private static DebugReporter instance;
	private Vector<DebugReportInfo> reports = null;
	private boolean enabled = true;
	private Handler handler = null;
	private Message message = null;

	private DebugReporter() {
		reports = new Vector<DebugReportInfo>();
	}

	public static DebugReporter getInstance() {
		if (instance == null)
			instance = new DebugReporter();
		return instance;
	}

	public void bindHandler(Handler handler0) {
		handler = handler0;
		// Nothing is sent while reporting is disabled or no handler is given; the message's obj is
		// the same vector object this class keeps.
		if (enabled && handler != null) {
			message = handler.obtainMessage();
			message.obj = reports;
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	public String getReportText() {
		String s;
		if (reports == null) {
			s = "";
		} else {
			StringBuffer stringbuffer = new StringBuffer();
			for (Iterator<DebugReportInfo> reportsIter = reports.iterator(); reportsIter.hasNext();) {
				DebugReportInfo report = reportsIter.next();
				// Every '&' in a summary becomes '@', and the added newline follows the summary's
				// own newline, leaving a blank line between entries.
				stringbuffer.append(report.toString().replace('&', '@'));
				stringbuffer.append("\n");
			}

			s = stringbuffer.toString();
		}
		return s;
	}
}

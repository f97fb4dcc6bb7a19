/*
 * Installs itself as the process-wide default uncaught-exception handler the first time
 * getInstance runs, keeping the previous default in a field. When a thread dies with an uncaught
 * throwable, it logs the throwable's class and the thread's name and asks the application to exit.
 * It then hands the stack trace, flattened to one timestamped line, to an async task together with
 * the file name "exception.log".
 */
package com.zalvafen.tyikty.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.asynctasks.SaveRunLogInFileAsyncTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private static final String tag = MyUnCaughtExceptionHandler.class
			.getSimpleName();
	private static MyUnCaughtExceptionHandler instance = null;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private PendingIntent pendingIntent = null;

	private Looper looper = null;

	/**
	 * Registration happens here, so the handler is installed only once, on the first getInstance
	 * call, and the context from that call is the one kept.
	 */
	private MyUnCaughtExceptionHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static MyUnCaughtExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MyUnCaughtExceptionHandler(context);
			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * Returns a 14-digit time from the "yyyyMMddHHmmss" pattern, followed directly by the stack
	 * trace on a single line: newlines become commas and tabs are dropped, so "java.lang.X:
	 * msg\n\tat a.b()" becomes "java.lang.X: msg,at a.b()".
	 */
	private String getExceptionLog(Throwable ex) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		StringBuffer buffer = new StringBuffer();

		return buffer.append(UtilOfTime.getCurrentTime("yyyyMMddHHmmss"))
				.append(result.getBuffer()).toString().replaceAll("\n", ",")
				.replace("\t", "");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		ULog.log("ESurfing tvlive catch Runtime Error: Class Name -> "
				+ ex.getClass().getName());
		ULog.log("ESurfing tvlive catch Runtime Error: thread Name -> "
				+ thread.getName());
		// Exit is requested first, and only afterwards is the bundle with the file name and the
		// flattened trace built and queued for saving.
		BaseApplication.getInstance().exit(null);
		
		Bundle param = new Bundle();
		param.putString("exception_filename", "exception.log");
		param.putString("exception_log", getExceptionLog(ex));
		new SaveRunLogInFileAsyncTask(context).execute(param);
	}
}

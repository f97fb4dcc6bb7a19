package com.zalvafen.tyikty;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.broadcast.CloseAppReceiver;
import com.zalvafen.tyikty.utils.MyUnCaughtExceptionHandler;
import com.zalvafen.video.stats.TysxStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: holds the app-wide state that screens and tasks share.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * Handler of the container that switches the embedded screens. Menus and tab screens send it
	 * message codes (4 user centre, 5 home, 6 toggle menu, ...); null until a container sets it.
	 */
	private Handler handler;

	/**
	 * User actions waiting to be reported. Screens and tasks add from several threads.
	 */
	private final List<ActionReport> actionReports = Collections.synchronizedList(new ArrayList<ActionReport>());

	/**
	 * The play request (contentId, productId, clickParam, auth_action) that is resumed after a
	 * login the play attempt required; null when none is pending.
	 */
	private Bundle playBundle;

	/**
	 * Null before onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// getInstance installs the handler as the process-wide default for uncaught exceptions.
		MyUnCaughtExceptionHandler.getInstance(this);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public List<ActionReport> getActionReports() {
		return actionReports;
	}

	public Bundle getPlayBundle() {
		return playBundle;
	}

	public void setPlayBundle(Bundle bundle) {
		playBundle = bundle;
	}

	/**
	 * Called by the service's polling timer. The user actions collected so far are handed to the
	 * stats log as events (action value, content id) and removed from the list.
	 */
	public void refresh(Context context) {
		List<ActionReport> reports;
		synchronized (actionReports) {
			reports = new ArrayList<ActionReport>(actionReports);
			actionReports.clear();
		}
		for (ActionReport report : reports) {
			TysxStats.onEvent(report.getActionValue(), report.getContentId());
		}
	}

	/**
	 * Ends the app: the service stops its downloads on the exit broadcast, and every open screen
	 * finishes on the close broadcast. A null context uses the application.
	 */
	public void exit(Context context) {
		Context ctx = context != null ? context : this;
		ctx.sendBroadcast(new Intent("com.zalvafen.video.exitapp"));
		ctx.sendBroadcast(new Intent(getPackageName() + "." + CloseAppReceiver.ACTION_CLOSE_APP));
	}
}

package com.zalvafen.tyikty.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each screen for the action "<package>.ACTION_CLOSE_APP"; when the app is closed,
 * the screen that registered it finishes.
 */
public class CloseAppReceiver extends BroadcastReceiver {

	public static final String ACTION_CLOSE_APP = "ACTION_CLOSE_APP";

	private final Activity activity;

	public CloseAppReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null && intent.getAction().endsWith("." + ACTION_CLOSE_APP)) {
			activity.finish();
		}
	}
}

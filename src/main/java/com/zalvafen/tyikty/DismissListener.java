/*
 * Stops the registration polling thread and re-enables the send button whenever the progress
 * dialog goes away, whether it is cancelled, dismissed by ResultHandler or closed in onDestroy.
 */
package com.zalvafen.tyikty;

import android.content.DialogInterface;

/**
 * 对话框消失时的动作
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final AKeyRegisterActivity activity;

	DismissListener(AKeyRegisterActivity akyRegisterActivity) {
		activity = akyRegisterActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.registerThread != null && activity.registerThread.isAlive()) {
			activity.running = false;
			activity.registerThread.interrupt();
			activity.registerThread = null;
		}

        AKeyRegisterActivity.sendButton.setEnabled(true);
	}
}

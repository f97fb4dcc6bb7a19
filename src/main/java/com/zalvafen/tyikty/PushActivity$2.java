package com.zalvafen.tyikty;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PushActivity$2 implements DialogInterface.OnKeyListener {
	final PushActivity activity;

	PushActivity$2(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean flag = false;
		// Back closes only the dialog and is consumed, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			flag = true;
		}
		return flag;
	}
}

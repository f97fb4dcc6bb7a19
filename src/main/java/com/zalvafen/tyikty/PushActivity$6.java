package com.zalvafen.tyikty;

import android.view.KeyEvent;
import android.view.View;

import com.zalvafen.tyikty.utils.ULog;

class PushActivity$6 implements View.OnKeyListener {
	final PushActivity activity;

	PushActivity$6(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		ULog.debug("onCreateOptionsMenu113");
		// Menu closes an open popup and consumes the key; other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& activity.definitionPopup.isShowing()) {
			activity.definitionPopup.dismiss();
			return true;
		}
		return false;
	}
}

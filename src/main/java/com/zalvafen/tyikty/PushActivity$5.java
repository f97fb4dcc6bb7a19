package com.zalvafen.tyikty;

import android.widget.PopupWindow;

class PushActivity$5 implements PopupWindow.OnDismissListener {
	final PushActivity activity;

	PushActivity$5(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Resets the arrow that onClick turned up when the popup opened.
		activity.stateIcon.setImageResource(R.drawable.icon_definition_arrow_down_selector);
	}
}

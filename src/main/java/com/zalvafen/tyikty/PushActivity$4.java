package com.zalvafen.tyikty;

import android.view.View;

class PushActivity$4 implements View.OnClickListener {
	final PushActivity activity;

	PushActivity$4(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tapping the popup's background closes it.
		activity.definitionPopup.dismiss();
	}
}

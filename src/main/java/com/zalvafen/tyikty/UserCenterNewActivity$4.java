package com.zalvafen.tyikty;

import android.view.View;

class UserCenterNewActivity$4 implements View.OnClickListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$4(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens on back when the application handler is null.
		if (activity.handler != null)
			activity.handler.sendEmptyMessage(6);
	}
}

package com.zalvafen.tyikty;

import android.view.View;

class UserCenterNewActivity$BackClickListener implements View.OnClickListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$BackClickListener(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens on back when the application handler is null.
		if (activity.handler != null)
			activity.handler.sendEmptyMessage(6);
	}
}

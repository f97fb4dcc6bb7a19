package com.zalvafen.tyikty;

import android.content.Intent;
import android.view.View;

class UserCenterNewActivity$SearchClickListener implements View.OnClickListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$SearchClickListener(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Search opens as a new activity, and this page stays on the back stack.
		Intent intent = new Intent(activity, SearchActivity.class);
		activity.startActivity(intent);
	}
}

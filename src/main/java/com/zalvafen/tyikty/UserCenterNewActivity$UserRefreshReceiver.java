package com.zalvafen.tyikty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserCenterNewActivity$UserRefreshReceiver extends BroadcastReceiver {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$UserRefreshReceiver(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.user.refresh.user.center")) {
			// -1 makes the next onResume open page 0. Orders and favourites are not reloaded by
			// this broadcast.
			activity.lastPageIndex = -1;
			activity.showUserInfo();
			activity.showRemindNum();
			activity.loadHistory();
		}
	}
}

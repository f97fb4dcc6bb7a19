package com.zalvafen.tyikty;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.listener.OnClickTypeListener;

/**
 * Clicks on items in the tabs of VideoDetailNewActivity (episodes, related and recommended
 * videos). Their bundles carry auth_action "play_video", so the auth check plays the item in this
 * same screen (GetVideoInfoAsyncTask calls refreshWithIntent). The download and popup state of the
 * previous video is dropped first. Free products are flagged as in startAuthPlay.
 */
class ClickTypeListener implements OnClickTypeListener {
	final VideoDetailNewActivity activity;

	ClickTypeListener(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickType(Bundle bundle) {
		activity.resetState();
		AuthAsyncTask task = new AuthAsyncTask(activity);
		String productId = bundle.getString("productId");
		if (!TextUtils.isEmpty(productId) && FreeProductId.containsFreeProductId(activity, productId)) {
			task.setFreeLiveIdOrPid("", productId);
		}
		task.execute(bundle);
	}
}

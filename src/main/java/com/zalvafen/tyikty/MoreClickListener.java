package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory;

/**
 * The "more" label shown next to the first product when the auth result lists several: opens the
 * whole product list.
 */
class MoreClickListener implements View.OnClickListener {
	final VideoDetailNewActivity activity;

	MoreClickListener(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new DialogFactory(activity).showProductListDialog(activity.pendingBundle, activity.authProducts,
				activity.secondConfirm);
	}
}

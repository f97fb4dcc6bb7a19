package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.ProductSubscribeTask;
import com.zalvafen.tyikty.view.DialogFactory;

/**
 * The "need purchase" label of VideoDetailNewActivity, as tv_subscribe_button in
 * LiveInteractActivity: with secondConfirm 1 the first product is confirmed in a dialog and
 * subscribed; any other value (also the initial -1) asks the server again, which opens the
 * product list.
 */
class PurchaseClickListener implements View.OnClickListener {
	final VideoDetailNewActivity activity;

	PurchaseClickListener(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (1 == activity.secondConfirm && activity.authProducts != null && activity.authProducts.size() > 0) {
			new DialogFactory(activity).showVipPackageDialog(activity.authProducts.get(0).getProductName(),
					activity.authProducts.get(0).getFee(), new DialogFactory.onBtnClickListener() {
						@Override
						public void btnLeftClickListener(View v) {
							ProductSubscribeTask.Subscribe(activity, activity.pendingBundle, activity.authProducts.get(0));
						}

						@Override
						public void btnRightClickListener(View v) {
						}

						@Override
						public void btnCloseClickListener(View v) {
						}

						@Override
						public void btnNeutralClickListener(View v) {
						}
					});
		} else if (activity.intentExtras != null) {
			new AuthAsyncTask(activity).execute(activity.intentExtras);
		}
	}
}

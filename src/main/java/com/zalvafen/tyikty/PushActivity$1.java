package com.zalvafen.tyikty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.view.DialogFactory;

/**
 * Dispatches renderer events by message code, mostly by calling back into the activity.
 */
class PushActivity$1 extends Handler {
	final PushActivity activity;

	PushActivity$1(PushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		case 6:
			activity.updatePlayIcon(6);
			break;
		case 7:
			activity.updatePlayIcon(7);
			break;
		// DMC state is handled only while isLogEnabled, which onDestroy and code 10 clear.
		case 2:
			if (null != msg.getData()) {
				bundle = msg.getData();
				if (bundle != null && ComParams.isLogEnabled) {
					activity.controlCenter.handleDmcState(bundle);
				}
			}
			break;
		case 0:
			activity.controlCenter.startGetPosition();
			break;
		// Code 1 enables the controls and hides loading; code 8 only enables them.
		case 1:
			activity.setControlsEnabled(true);
			activity.hideLoading();
			break;
		case 8:
			activity.setControlsEnabled(true);
			break;
		case 11:
			if (null != msg.getData()) {
				bundle = msg.getData();
				if (bundle != null) {
					activity.showVideoInfo(bundle);
				}
			}
			break;
		case 5:
			activity.hideLoading();
			break;
		case 9:
			activity.hideLoading();
			break;
		// Connection timeout: logging is turned off, device search restarts and the screen closes.
		case 10:
			ComParams.isLogEnabled = false;
			activity.hideLoading();

			new DialogFactory(activity.getBaseContext()).showToast(activity.getString(R.string.try_connect_timeout), Toast.LENGTH_LONG);
			activity.controlCenter.restartSearchDevice2();
			activity.finish();
			break;
		// Shows a toast naming the title, clears the renderer selection, then closes.
		case 3:
			bundle = msg.getData();
			if (null != bundle) {
				String toast = TextUtils
						.isEmpty(bundle.getString("title")) ? activity.context
						.getString(R.string.push_defaul_message) : activity.context
						.getString(R.string.push_start_msg_one)
						+ bundle.getString("title")
						+ activity.context.getString(R.string.push_start_msg_two);
				new DialogFactory(activity.context).showToast(toast, 0);
				ServerFinder.setMediaRenderSelectedIndex(-1);
				if (activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				activity.finish();
			}

			break;
		// Always closes; the toast depends on whether playback is marked playing.
		case 4:
			if (activity.controlCenter != null && activity.controlCenter.isPlaying()) {
				new DialogFactory(activity.context).showToast(
						activity.context.getString(R.string.controled_exit),
						Toast.LENGTH_SHORT);
			} else {
				new DialogFactory(activity.context).showToast(
						activity.context.getString(R.string.no_such_device),
						Toast.LENGTH_SHORT);
			}
			activity.finish();
			break;
		default:
			break;
		}
	}
}

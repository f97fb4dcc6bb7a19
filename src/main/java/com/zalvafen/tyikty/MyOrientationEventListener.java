package com.zalvafen.tyikty;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.zalvafen.mediaplayer.data.PlayData;
import com.zalvafen.mediaplayer.windows.BasePopupWindow;
import com.zalvafen.tyikty.utils.ULog;

/**
 * Turns the device sensor into screen rotations for VideoDetailNewActivity, as the nested listener
 * of LiveInteractActivity does. orientationValue is 1 for portrait and 2 for landscape;
 * orientationIndex holds the ActivityInfo orientation last requested. Nothing turns while video
 * keys are off, and a locked player only shows the tip.
 */
class MyOrientationEventListener extends OrientationEventListener {
	final VideoDetailNewActivity activity;
	/** -1 (unknown, e.g. lying flat) until a reading arrives; the first real reading only primes it. */
	private int lastDegrees = -1;

	MyOrientationEventListener(VideoDetailNewActivity activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int degrees) {
		if (!activity.isVideoKeyEnabled) {
			return;
		}
		if (degrees == ORIENTATION_UNKNOWN || lastDegrees == ORIENTATION_UNKNOWN) {
			lastDegrees = degrees;
			return;
		}
		lastDegrees = degrees;

		int value;
		int index;
		// Only readings within 15 degrees of an upright position count.
		if (degrees > 345 || degrees <= 15) {
			value = 1;
			index = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (degrees > 165 && degrees <= 195) {
			value = 1;
			index = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if (degrees > 75 && degrees <= 105) {
			value = 2;
			index = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (degrees > 255 && degrees <= 285) {
			value = 2;
			index = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			return;
		}

		// Within the same mode only a flip between the two landscapes turns the screen.
		boolean landscapeFlip = value == 2 && activity.orientationValue == 2 && index != activity.orientationIndex;
		if (value == activity.orientationValue && !landscapeFlip) {
			return;
		}
		activity.orientationValue = value;
		activity.orientationIndex = index;

		if (!PlayData.getInstance().isLocked()) {
			activity.setRequestedOrientation(index);
			ULog.info("orientation changed to " + value);
		} else {
			BasePopupWindow.showNoSupportToast(activity);
		}
	}
}

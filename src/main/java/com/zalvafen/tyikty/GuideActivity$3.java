package com.zalvafen.tyikty;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvafen.tyikty.utils.Util;

class GuideActivity$3 implements View.OnTouchListener {
	final GuideActivity activity;

	GuideActivity$3(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast assumes the adapter supplies ImageView items.
		ImageView view = (ImageView) activity.gallery.getSelectedView();
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		
		// leave the guide once the last page sits fully in place
		if(activity.gallery.getSelectedItemPosition() == activity.adapter.getCount() - 1) {
			// An x of 0 in window coordinates means the last page has stopped sliding. Returning
			// true consumes the touch, so the gallery does not act on it after finish.
			if(loc[0] == 0) {
				activity.finish();
				Util.setShowGuide(activity, false);
				return true;
			}
		}
		return false;
	}
}

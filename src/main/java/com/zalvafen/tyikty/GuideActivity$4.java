package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.utils.Util;

class GuideActivity$4 implements View.OnClickListener {
	final GuideActivity activity;

	GuideActivity$4(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Util.setShowGuide(activity, false);
	}
}

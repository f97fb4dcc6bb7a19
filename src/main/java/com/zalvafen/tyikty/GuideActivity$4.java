package com.zalvafen.tyikty;

import android.view.View;

class GuideActivity$4 implements View.OnClickListener {
	final GuideActivity activity;

	GuideActivity$4(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Skip only finishes and never calls Util.setShowGuide, so the show-guide flag keeps its
		// value.
		activity.finish();
	}
}

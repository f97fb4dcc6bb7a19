package com.zalvafen.tyikty;

import android.view.View;

public class VideoPlayerActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void initView2() {

	}

	/**
	 * Empty click handler, so clicks on any registered view are ignored.
	 */
	@Override
	public void onClick(View v) {
	}

}

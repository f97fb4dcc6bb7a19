package com.zalvafen.tyikty;

import android.support.v4.view.ViewPager;

/**
 * Tab changes below the player of VideoDetailNewActivity. The download choice and the share and
 * definition popups belong to the page that was showing, so they are dropped on a change.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final VideoDetailNewActivity activity;

	PageChangeListener(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.resetState();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

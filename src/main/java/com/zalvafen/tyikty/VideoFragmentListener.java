package com.zalvafen.tyikty;

import android.view.View;

import com.zalvafen.tyikty.fragment.VideoPlayerFragment;

/**
 * A tap on the player of VideoDetailNewActivity shows or hides its controls. The player is the
 * fragment the activity adds under tag "A".
 */
class VideoFragmentListener implements VideoPlayerFragment.VPFragmentOnClickListener {
	final VideoDetailNewActivity activity;

	VideoFragmentListener(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onViewClick(View v) {
		VideoPlayerFragment fragment = (VideoPlayerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("A");
		if (fragment != null) {
			fragment.toggleControls();
		}
		return false;
	}
}

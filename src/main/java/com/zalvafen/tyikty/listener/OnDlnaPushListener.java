package com.zalvafen.tyikty.listener;

/**
 * Renderer state reported by DLNAControlCenter to the screen that controls a pushed video. Times
 * are in seconds.
 */
public interface OnDlnaPushListener {
	void setControllerEnabled(boolean enabled);

	void onDurationChanged(int duration);

	void onPositionChanged(int position);
}

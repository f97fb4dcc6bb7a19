package com.zalvafen.tyikty.listener;

/**
 * Scroll events of RecommendScrollView: the view came to rest near the bottom, the user scrolls
 * down, or scrolls up / has stopped for a while.
 */
public interface OnScrollStopListener {
	void onScrollToBottom();

	void onScrollUpOrStop();

	void onScrollDown();
}

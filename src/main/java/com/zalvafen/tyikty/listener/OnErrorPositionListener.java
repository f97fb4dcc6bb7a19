package com.zalvafen.tyikty.listener;

/**
 * Told the "num" of a page whose items all failed to show.
 */
public interface OnErrorPositionListener {
	void onErrorPosition(int num);
}

package com.zalvafen.tyikty.listener;

/**
 * Told while a home-page area's pager is being scrolled (every onPageScrolled of the pager).
 */
public interface OnPageScrolledListener {
	void onPageScrolled();
}

package com.zalvafen.tyikty.listener;

/**
 * Told when the user asks for (more) content to be loaded, e.g. by tapping the footer.
 */
public interface StartLoadListener {
	void onStartLoad();
}

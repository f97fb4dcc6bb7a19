package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the custom dialog, wired whether or not the other buttons show.
 * It does what AgreeButtonListener does.
 */
class CustomFallbackListener extends AgreeButtonListener {
	CustomFallbackListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

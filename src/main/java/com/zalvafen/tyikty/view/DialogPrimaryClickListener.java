package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the three-button dialog.
 * It does what AgreeButtonListener does.
 */
class DialogPrimaryClickListener extends AgreeButtonListener {
	DialogPrimaryClickListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Disagree button of the confirm dialog: dismisses it and reports the right button.
 * It does what CustomThirdButtonListener does.
 */
class DisagreeButtonListener extends CustomThirdButtonListener {
	DisagreeButtonListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

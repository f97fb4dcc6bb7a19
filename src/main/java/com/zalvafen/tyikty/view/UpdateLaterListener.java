package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Cancel button of the update dialog with options: dismisses it and reports the left button, so
 * the optional update is not downloaded.
 * It does what DialogSecondaryClickListener does.
 */
class UpdateLaterListener extends DialogSecondaryClickListener {
	UpdateLaterListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

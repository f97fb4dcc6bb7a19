package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * "Later" button of the update dialog with options: dismisses it and reports the left button,
 * like the cancel button, so the optional update is put off.
 * It does what DialogSecondaryClickListener does.
 */
class UpdateSkipListener extends DialogSecondaryClickListener {
	UpdateSkipListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onExitBtnClickListener;

/**
 * Exit button of the exit dialog with the remember box: dismisses it and confirms the exit.
 * It does what ExitConfirmListener does.
 */
class ExitOkListener extends ExitConfirmListener {
	ExitOkListener(DialogFactory factory, onExitBtnClickListener listener) {
		super(factory, listener);
	}
}

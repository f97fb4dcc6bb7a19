package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onExitBtnClickListener;

/**
 * Exit button of the exit dialog with the remember box: dismisses it and confirms the exit.
 */
class ExitOkListener implements View.OnClickListener {
	final DialogFactory factory;
	final onExitBtnClickListener listener;

	ExitOkListener(DialogFactory factory, onExitBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.onConfirmClick(v);
		}
	}
}

package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Primary button of the custom dialog: dismisses it and reports the left button. The message the
 * dialog shows is kept with it.
 */
class CustomButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;
	final String message;

	CustomButtonListener(DialogFactory factory, onBtnClickListener listener, String message) {
		this.factory = factory;
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnLeftClickListener(v);
		}
	}
}

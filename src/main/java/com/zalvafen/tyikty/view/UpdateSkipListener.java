package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * "Later" button of the update dialog with options: dismisses it and reports the left button,
 * like the cancel button, so the optional update is put off.
 */
class UpdateSkipListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	UpdateSkipListener(DialogFactory factory, onBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnLeftClickListener(v);
		}
	}
}

package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Cancel button of the update dialog with options: dismisses it and reports the left button, so
 * the optional update is not downloaded.
 */
class UpdateLaterListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	UpdateLaterListener(DialogFactory factory, onBtnClickListener listener) {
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

package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Disagree button of the confirm dialog: dismisses it and reports the right button.
 */
class DisagreeButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	DisagreeButtonListener(DialogFactory factory, onBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnRightClickListener(v);
		}
	}
}

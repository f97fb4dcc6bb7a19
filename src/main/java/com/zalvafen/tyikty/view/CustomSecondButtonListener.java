package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Second button of the custom dialog, shown only when a second text is given.
 */
class CustomSecondButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	CustomSecondButtonListener(DialogFactory factory, onBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnNeutralClickListener(v);
		}
	}
}

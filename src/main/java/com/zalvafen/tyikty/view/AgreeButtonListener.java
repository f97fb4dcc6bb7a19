package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the confirm dialog: dismisses it and reports close.
 */
class AgreeButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	AgreeButtonListener(DialogFactory factory, onBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnCloseClickListener(v);
		}
	}
}

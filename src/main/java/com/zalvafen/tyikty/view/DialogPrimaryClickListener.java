package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the three-button dialog.
 */
class DialogPrimaryClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	DialogPrimaryClickListener(DialogFactory factory, onBtnClickListener listener) {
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

package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Button carrying the primary text in the three-button dialog.
 */
class DialogSecondaryClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	DialogSecondaryClickListener(DialogFactory factory, onBtnClickListener listener) {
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

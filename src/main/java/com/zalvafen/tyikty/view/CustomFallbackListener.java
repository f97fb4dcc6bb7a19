package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the custom dialog, wired whether or not the other buttons show.
 */
class CustomFallbackListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	CustomFallbackListener(DialogFactory factory, onBtnClickListener listener) {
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

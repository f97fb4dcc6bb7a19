package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Third button of the custom dialog, shown only when a third text is given.
 */
class CustomThirdButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	CustomThirdButtonListener(DialogFactory factory, onBtnClickListener listener) {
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

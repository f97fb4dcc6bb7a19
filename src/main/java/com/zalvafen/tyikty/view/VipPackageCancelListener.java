package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Disagree button of the VIP package dialog: dismisses it and reports the right button.
 */
class VipPackageCancelListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	VipPackageCancelListener(DialogFactory factory, onBtnClickListener listener) {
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

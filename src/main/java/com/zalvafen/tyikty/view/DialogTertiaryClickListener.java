package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Button carrying the second text in the three-button dialog. The dialog hides it, so it only
 * acts if a caller shows it again.
 */
class DialogTertiaryClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	DialogTertiaryClickListener(DialogFactory factory, onBtnClickListener listener) {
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

package com.zalvafen.tyikty.view;

import android.view.View;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * "Update now" of the update dialog with options: reports the right button, which starts the
 * download.
 */
class UpdateNowListener implements View.OnClickListener {
	final DialogFactory factory;
	final onBtnClickListener listener;

	UpdateNowListener(DialogFactory factory, onBtnClickListener listener) {
		this.factory = factory;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog stays open: the containers show the download's progress in it.
		if (listener != null) {
			listener.btnRightClickListener(v);
		}
	}
}

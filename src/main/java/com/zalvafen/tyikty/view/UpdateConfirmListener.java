package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CheckBox;

import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Update button of the update dialog: saves the box and reports the right button, which starts the
 * download.
 * The box state is what the dialog reads back next time through Util.isUpdateOptionChecked.
 */
class UpdateConfirmListener implements View.OnClickListener {
	final DialogFactory factory;
	final CheckBox box;
	final onBtnClickListener listener;

	UpdateConfirmListener(DialogFactory factory, CheckBox checkbox, onBtnClickListener listener) {
		this.factory = factory;
		box = checkbox;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Util.setUpdateOptionChecked(factory.context, box.isChecked());
		// The dialog stays open: the containers show the download's progress in it.
		if (listener != null) {
			listener.btnRightClickListener(v);
		}
	}
}

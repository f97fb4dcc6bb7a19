package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CheckBox;

import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Close button of the update dialog: saves the box, dismisses and reports close.
 * The box state is what the dialog reads back next time through Util.isUpdateOptionChecked.
 */
class UpdateCancelListener implements View.OnClickListener {
	final DialogFactory factory;
	final CheckBox box;
	final onBtnClickListener listener;

	UpdateCancelListener(DialogFactory factory, CheckBox checkbox, onBtnClickListener listener) {
		this.factory = factory;
		box = checkbox;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Util.setUpdateOptionChecked(factory.context, box.isChecked());
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnCloseClickListener(v);
		}
	}
}

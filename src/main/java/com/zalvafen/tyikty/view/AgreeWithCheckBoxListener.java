package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Agree button of the confirm dialog. It goes on (left button) only while the agreement box is
 * ticked; otherwise the dialog stays open and a toast asks for the tick.
 */
class AgreeWithCheckBoxListener implements View.OnClickListener {
	final DialogFactory factory;
	final CheckBox box;
	final onBtnClickListener listener;

	AgreeWithCheckBoxListener(DialogFactory factory, CheckBox checkbox, onBtnClickListener listener) {
		this.factory = factory;
		box = checkbox;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (!box.isChecked()) {
			factory.showToast("请先勾选同意后再继续！", Toast.LENGTH_SHORT);
			return;
		}
		factory.dialog.dismiss();
		if (listener != null) {
			listener.btnLeftClickListener(v);
		}
	}
}

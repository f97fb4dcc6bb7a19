package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;

import com.zalvafen.tyikty.view.DialogFactory.onExitBtnClickListener;

/**
 * Stay button of the exit dialog with the remember box: dismisses it and cancels the exit.
 */
class ExitDismissListener implements View.OnClickListener {
	final DialogFactory factory;
	final onExitBtnClickListener listener;
	final Button okButton;
	final Button dismissButton;

	ExitDismissListener(DialogFactory factory, onExitBtnClickListener listener, Button btnOk, Button btnDismiss) {
		this.factory = factory;
		this.listener = listener;
		okButton = btnOk;
		dismissButton = btnDismiss;
	}

	@Override
	public void onClick(View v) {
		// Both buttons are disabled so that a second tap while the dialog closes does nothing.
		okButton.setEnabled(false);
		dismissButton.setEnabled(false);
		factory.dialog.dismiss();
		if (listener != null) {
			listener.onCancelClick(v);
		}
	}
}

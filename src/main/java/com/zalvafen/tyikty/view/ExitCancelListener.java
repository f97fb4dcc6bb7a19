package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;

import com.zalvafen.tyikty.view.DialogFactory.onExitBtnClickListener;

/**
 * Stay button of the exit dialog: dismisses it and cancels the exit.
 */
class ExitCancelListener implements View.OnClickListener {
	final DialogFactory factory;
	final onExitBtnClickListener listener;
	final Button okButton;
	final Button dismissButton;

	ExitCancelListener(DialogFactory factory, onExitBtnClickListener listener, Button btnOk, Button btnDismiss) {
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

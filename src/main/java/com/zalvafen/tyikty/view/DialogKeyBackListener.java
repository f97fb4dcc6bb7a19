/*
 * Back-key handler for the multi-product order dialog. Back dismisses the dialog and also finishes
 * the activity when the factory's context is a MyOrderActivity.
 */
package com.zalvafen.tyikty.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalvafen.tyikty.MyOrderActivity;

class DialogKeyBackListener implements DialogInterface.OnKeyListener {

	final DialogFactory factory;

	DialogKeyBackListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			if (MyOrderActivity.class.isInstance(factory.context)) {
				((Activity) factory.context).finish();
			}
		}
		// Returns true for every key, so the dialog consumes all key events, not only back.
		return true;
	}

}

package com.zalvafen.tyikty.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalvafen.tyikty.MyOrderActivity;

/**
 * Back on the single-product order dialog dismisses it and, when the host is a MyOrderActivity, also
 * finishes the host, which has nothing to show without the dialog. Other keys go on as usual.
 */
class OrderDialogKeyListener implements DialogInterface.OnKeyListener {

	final DialogFactory factory;

	OrderDialogKeyListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		dialog.dismiss();
		if (MyOrderActivity.class.isInstance(factory.context)) {
			((Activity) factory.context).finish();
		}
		return true;
	}

}

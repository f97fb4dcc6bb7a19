/*
 * Cancel button of the single-product order dialog. It dismisses the dialog and calls onCancel
 * with position -1, since there is no list item.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import com.zalvafen.tyikty.view.DialogFactory.onOrderVipClickListener;

class OrderDismissListener implements View.OnClickListener {

	final DialogFactory factory;

	final onOrderVipClickListener listener;

	OrderDismissListener(DialogFactory factory, onOrderVipClickListener orderviplistener) {
		this.factory = factory;
		listener = orderviplistener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.onCancel(v, factory.dialog, -1);
		}
	}
}

/*
 * Order button of the single-product order dialog. It dismisses the dialog, then calls onConfirm
 * with position -1.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import com.zalvafen.tyikty.view.DialogFactory.onOrderVipClickListener;

class OrderPayListener implements View.OnClickListener {
	final DialogFactory factory;
	final onOrderVipClickListener listener;

	OrderPayListener(DialogFactory factory, onOrderVipClickListener orderviplistener) {
		this.factory = factory;
		listener = orderviplistener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		if (listener != null) {
			listener.onConfirm(v, factory.dialog, -1);
		}
	}

}

/*
 * Cancel button of the multi-product order dialog. It dismisses the dialog, then reports the
 * selected item's index to onCancel.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import com.zalvafen.tyikty.view.DialogFactory.onOrderVipClickListener;

class OrderConfirmListener implements View.OnClickListener {

	final DialogFactory factory;

	final onOrderVipClickListener listener;

	OrderConfirmListener(DialogFactory factory, onOrderVipClickListener orderviplistener) {
		this.factory = factory;
		listener = orderviplistener;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		// No callback is made when no checkbox has been selected.
		if (listener != null && factory.selectedCheckBox != null) {
			listener.onCancel(v, factory.dialog, factory.selectedCheckBox.getId());
		}
	}

}

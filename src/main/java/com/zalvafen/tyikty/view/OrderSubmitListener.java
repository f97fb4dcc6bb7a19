/*
 * Order button of the multi-product dialog. With no selected checkbox it keeps the dialog open and
 * shows a short toast; otherwise it dismisses the dialog and reports the selected index to
 * onConfirm.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import com.zalvafen.tyikty.view.DialogFactory.onOrderVipClickListener;
import android.widget.Toast;

class OrderSubmitListener implements View.OnClickListener {

	final DialogFactory factory;

	final onOrderVipClickListener listener;

	OrderSubmitListener(DialogFactory factory, onOrderVipClickListener orderviplistener) {
		this.factory = factory;
		listener = orderviplistener;
	}

	@Override
	public void onClick(View v) {
		if (factory.selectedCheckBox == null) {
			factory.showToast("请至少选中一个订购项！", Toast.LENGTH_SHORT);
		} else {
			factory.dialog.dismiss();
			if (listener != null && factory.selectedCheckBox != null) {
				listener.onConfirm(v, factory.dialog, factory.selectedCheckBox.getId());
			}
		}
	}

}

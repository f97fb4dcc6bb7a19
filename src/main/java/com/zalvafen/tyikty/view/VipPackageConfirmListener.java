package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Agree button of the VIP package dialog: dismisses it and reports the left button.
 * It does what DialogSecondaryClickListener does.
 */
class VipPackageConfirmListener extends DialogSecondaryClickListener {
	VipPackageConfirmListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

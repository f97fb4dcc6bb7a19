package com.zalvafen.tyikty.view;

import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

/**
 * Disagree button of the VIP package dialog: dismisses it and reports the right button.
 * It does what CustomThirdButtonListener does.
 */
class VipPackageCancelListener extends CustomThirdButtonListener {
	VipPackageCancelListener(DialogFactory factory, onBtnClickListener listener) {
		super(factory, listener);
	}
}

package com.zalvafen.tyikty.view;

/**
 * Back on the VIP package dialog dismisses it and, when the host is a MyOrderActivity, also
 * finishes the host, which has nothing to show without the dialog. Other keys go on as usual.
 * It does what OrderDialogKeyListener does.
 */
class VipPackageKeyListener extends OrderDialogKeyListener {
	VipPackageKeyListener(DialogFactory factory) {
		super(factory);
	}
}

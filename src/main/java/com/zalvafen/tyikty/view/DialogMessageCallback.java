package com.zalvafen.tyikty.view;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of the factory's handler: any message closes the dialog the factory shows, so a
 * delayed message closes it after a time.
 */
class DialogMessageCallback implements Handler.Callback {
	final DialogFactory factory;

	DialogMessageCallback(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean handleMessage(Message msg) {
		factory.dismissDialog();
		return true;
	}
}

package com.zalvafen.tyikty.view;

import android.widget.CompoundButton;

/**
 * The box of the exit dialog shown while 360 Mobile Safe is not installed. Its state goes to
 * DialogFactory.sForceUpdate, which the exit confirmation reads to open the 360 download page.
 */
class RememberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogFactory factory;

	RememberCheckChangeListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DialogFactory.sForceUpdate = isChecked;
	}
}

package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap anywhere on the first product row, which starts checked toggles its checkbox; the checkbox's own
 * listener then updates the selection.
 */
class FirstItemClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final CheckBox checkBox;

	FirstItemClickListener(DialogFactory factory, CheckBox checkbox) {
		this.factory = factory;
		checkBox = checkbox;
	}

	@Override
	public void onClick(View v) {
		checkBox.toggle();
	}
}

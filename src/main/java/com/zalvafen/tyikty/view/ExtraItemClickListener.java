package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap anywhere on a product row in the collapsed "more" part toggles its checkbox; the checkbox's own
 * listener then updates the selection.
 */
class ExtraItemClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final CheckBox checkBox;

	ExtraItemClickListener(DialogFactory factory, CheckBox checkbox) {
		this.factory = factory;
		checkBox = checkbox;
	}

	@Override
	public void onClick(View v) {
		checkBox.toggle();
	}
}

package com.zalvafen.tyikty.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Checkbox of a product row in the collapsed "more" part. The purchase dialog keeps at most one box checked:
 * checking this one unchecks the previous selectedCheckBox, and unchecking the selected one
 * leaves nothing selected, which the order button then refuses.
 */
class ExtraItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogFactory factory;
	final CheckBox checkBox;

	ExtraItemCheckChangeListener(DialogFactory factory, CheckBox checkbox) {
		this.factory = factory;
		checkBox = checkbox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CheckBox previous = factory.selectedCheckBox;
			factory.selectedCheckBox = checkBox;
			if (previous != null && previous != checkBox) {
				previous.setChecked(false);
			}
		} else if (factory.selectedCheckBox == checkBox) {
			factory.selectedCheckBox = null;
		}
	}
}

package com.zalvafen.tyikty.view;

import android.widget.CheckBox;

/**
 * Checkbox of the first product row, which starts checked. The purchase dialog keeps at most one box checked:
 * checking this one unchecks the previous selectedCheckBox, and unchecking the selected one
 * leaves nothing selected, which the order button then refuses.
 * It does what ExtraItemCheckChangeListener does.
 */
class FirstItemCheckChangeListener extends ExtraItemCheckChangeListener {
	FirstItemCheckChangeListener(DialogFactory factory, CheckBox checkbox) {
		super(factory, checkbox);
	}
}

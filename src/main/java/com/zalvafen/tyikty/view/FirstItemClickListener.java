package com.zalvafen.tyikty.view;

import android.widget.CheckBox;

/**
 * A tap anywhere on the first product row, which starts checked toggles its checkbox; the checkbox's own
 * listener then updates the selection.
 * It does what ExtraItemClickListener does.
 */
class FirstItemClickListener extends ExtraItemClickListener {
	FirstItemClickListener(DialogFactory factory, CheckBox checkbox) {
		super(factory, checkbox);
	}
}

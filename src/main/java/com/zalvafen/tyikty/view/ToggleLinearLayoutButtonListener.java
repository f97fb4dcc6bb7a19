/*
 * Expands or collapses the purchase dialog's extra-products container and switches the toggle
 * button's icon. This listener sits on the button; ToggleLinearLayoutListener does the same for
 * the surrounding row.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;

class ToggleLinearLayoutButtonListener implements View.OnClickListener {
	final DialogFactory factory;
	final LinearLayout container;
	final Button toggle;

	ToggleLinearLayoutButtonListener(DialogFactory factory, LinearLayout linearlayout, Button button) {
		this.factory = factory;
		container = linearlayout;
		toggle = button;
	}

	@Override
	public void onClick(View v) {
		// A container that is INVISIBLE matches neither branch and stays as it is.
		if (container.getVisibility() == View.GONE) {
			container.setVisibility(View.VISIBLE);
			toggle.setBackgroundResource(R.drawable.app_order_shrink);
		} else if (container.getVisibility() == View.VISIBLE) {
			container.setVisibility(View.GONE);
			toggle.setBackgroundResource(R.drawable.app_order_expand);
		}
	}
}

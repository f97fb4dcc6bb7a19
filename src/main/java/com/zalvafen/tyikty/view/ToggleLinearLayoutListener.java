/*
 * Click handler for the purchase dialog's "more" row. It toggles the same container and icon as
 * ToggleLinearLayoutButtonListener, so tapping either the row or the button flips one shared
 * state.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;

class ToggleLinearLayoutListener implements View.OnClickListener {

	final DialogFactory factory;

	final LinearLayout container;

	final Button toggle;

	ToggleLinearLayoutListener(DialogFactory factory, LinearLayout linearlayout, Button button) {
		this.factory = factory;
		container = linearlayout;
		toggle = button;
	}

	@Override
	public void onClick(View v) {
		// Visibility is read fresh on each click, so the row and button listeners never fall out
		// of step.
		if (container.getVisibility() == View.GONE) {
			container.setVisibility(View.VISIBLE);
			toggle.setBackgroundResource(R.drawable.app_order_shrink);
		} else if (container.getVisibility() == View.VISIBLE) {
			container.setVisibility(View.GONE);
			toggle.setBackgroundResource(R.drawable.app_order_expand);
		}
	}

}

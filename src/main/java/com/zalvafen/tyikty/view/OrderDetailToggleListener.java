/*
 * Shows or hides the detail text of the single-product order dialog and switches the toggle
 * between the expand and shrink icons to match.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

class OrderDetailToggleListener implements View.OnClickListener {
	final DialogFactory factory;
	final TextView detailText;
	final Button toggle;

	OrderDetailToggleListener(DialogFactory factory, TextView textview, Button button) {
		this.factory = factory;
		detailText = textview;
		toggle = button;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE matches neither branch, so a click in that state changes nothing.
		if (detailText.getVisibility() == View.GONE) {
			detailText.setVisibility(View.VISIBLE);
			toggle.setBackgroundResource(R.drawable.app_order_shrink);
		} else if (detailText.getVisibility() == View.VISIBLE) {
			toggle.setBackgroundResource(R.drawable.app_order_expand);
			detailText.setVisibility(View.GONE);
		}
	}

}

/*
 * Shows or hides the disclaimer text of the multi-product order dialog and switches its button
 * between the expand and shrink icons.
 */
package com.zalvafen.tyikty.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

class ToggleTextViewListener implements View.OnClickListener {
	final DialogFactory factory;
	final TextView disclaimerText;
	final Button btnDisclaimer;

	ToggleTextViewListener(DialogFactory factory, TextView textview, Button button) {
		this.factory = factory;
		disclaimerText = textview;
		btnDisclaimer = button;
	}

	@Override
	public void onClick(View v) {
		// Only GONE and VISIBLE are handled. In the INVISIBLE state, both the text and the button
		// stay unchanged.
		if (disclaimerText.getVisibility() == View.GONE) {
			disclaimerText.setVisibility(View.VISIBLE);
			btnDisclaimer.setBackgroundResource(R.drawable.app_order_shrink);
		} else if (disclaimerText.getVisibility() == View.VISIBLE) {
			btnDisclaimer.setBackgroundResource(R.drawable.app_order_expand);
			disclaimerText.setVisibility(View.GONE);
		}

	}
}

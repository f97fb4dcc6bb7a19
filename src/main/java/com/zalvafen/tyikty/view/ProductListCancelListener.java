package com.zalvafen.tyikty.view;

import android.view.View;

/**
 * Cancel row of the product list sheet: closes it without choosing a product.
 */
class ProductListCancelListener implements View.OnClickListener {
	final DialogFactory factory;

	ProductListCancelListener(DialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
	}
}

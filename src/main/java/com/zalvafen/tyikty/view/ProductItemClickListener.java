package com.zalvafen.tyikty.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.ProductSubscribeTask;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;

import java.util.List;

/**
 * A product row of the product list sheet. The row's view id is the product's index. The sheet
 * closes, and the product is subscribed at once, or, when secondConfirm is 1, after the user
 * agrees in the VIP package dialog.
 */
class ProductItemClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final int secondConfirm;
	final List<AuthProductInfo> productInfo;
	final TextView product;
	final Bundle bundle;

	ProductItemClickListener(DialogFactory factory, int position, List<AuthProductInfo> list, TextView textview,
			Bundle data) {
		this.factory = factory;
		secondConfirm = position;
		productInfo = list;
		product = textview;
		bundle = data;
	}

	@Override
	public void onClick(View v) {
		factory.dialog.dismiss();
		factory.selectedPosition = product.getId();
		final AuthProductInfo selected = productInfo.get(product.getId());
		if (1 == secondConfirm) {
			factory.showVipPackageDialog(selected.getProductName(), selected.getFee(), new onBtnClickListener() {
				@Override
				public void btnLeftClickListener(View view) {
					ProductSubscribeTask.Subscribe(factory.context, bundle, selected);
				}

				@Override
				public void btnNeutralClickListener(View view) {
				}

				@Override
				public void btnRightClickListener(View view) {
				}

				@Override
				public void btnCloseClickListener(View view) {
				}
			});
		} else {
			ProductSubscribeTask.Subscribe(factory.context, bundle, selected);
		}
	}
}

/*
 * Runs a product subscription prompt for the product list passed in the starting intent. If the
 * list holds a product with one fixed id, only that product is offered in a single VIP dialog;
 * otherwise a purchase dialog lists all products and the user picks one by position. A product
 * flagged for second confirmation shows an extra package dialog before subscribing. Each confirm
 * or cancel is reported through reportEvent, and the activity then finishes.
 */
package com.zalvafen.tyikty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.asynctasks.ProductSubscribeTask;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.video.stats.TysxStats;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class MyOrderActivity extends BaseActivity {
	/**
	 * Replaced in onCreate by the intent's extras, which can be null; it is also the data passed
	 * to reportEvent and to each subscribe call.
	 */
	Bundle extras = new Bundle();
	public static Context appContext;
	private Context context;

	/**
	 * Stays an empty list when the intent has no extras, so subscribeProducts stops at its empty
	 * check; the dialog paths therefore only run with non-null extras.
	 */
	List<AuthProductInfo> authProducts = new ArrayList<AuthProductInfo>();
	DialogFactory dialogFactory2;


	@Override
	protected void initView2() {
		activityName = MyOrderActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dialogFactory2 = new DialogFactory(context);
		extras = getIntent().getExtras();
		if (extras != null)
			authProducts = extras.getParcelableArrayList("AuthProductList");
		subscribeProducts();
	}

	/**
	 * Joins product id, name and purchase type with the bundle's title and auth_action, and sends
	 * the result as event 10300 for a confirmed subscription or 10301 for a cancel.
	 */
	final void reportEvent(Bundle data, AuthProductInfo authProduct, boolean isOrderToSubscribe) {

		StringBuffer extData = new StringBuffer();
		extData.append("pid:").append(authProduct.getProductID());
		extData.append("pname:").append(authProduct.getProductName());
		extData.append("|type:").append(authProduct.getPurchaseType());
		extData.append("|title:").append(data.getString("title"));
		extData.append("|auth_action:").append(data.getString("auth_action"));

		if (isOrderToSubscribe) {
			TysxStats.onEvent(10300, extData.toString());
		} else {
			TysxStats.onEvent(10301, extData.toString());
		}
	}

	/**
	 * A null or empty list only shows a toast and returns, without finishing.
	 */
	private void subscribeProducts() {
		if (authProducts == null || authProducts.size() < 1) {
			new DialogFactory(context).showToast(
					context.getString(R.string.no_product_can_ordered), Toast.LENGTH_SHORT);
			return;
		}
		// The first product with this id is the only one offered: an action report with its id is
		// queued and the method returns before the list dialog.
		for (final AuthProductInfo p : authProducts) {
			if ("1000000095".equals(p.getProductID())) {
				dialogFactory2.showOrderVipDialog(p, new DialogFactory.onOrderVipClickListener() {

					@Override
					public void onConfirm(View view, Dialog dialog, int position) {
						// A secondConfirm of 1 adds a package dialog whose left button subscribes
						// and whose right button just finishes.
						if (!TextUtils.isEmpty(p.getSecondConfirm() + "") && p.getSecondConfirm() == 1) {
							dialogFactory2.showVipPackageDialog(p.getProductName(), p.getFee(), new DialogFactory.onBtnClickListener() {
								@Override
								public void btnNeutralClickListener(View view) {

								}

								@Override
								public void btnLeftClickListener(View view) {
									// finish() only schedules the close, so the report and
									// subscribe calls after it still run.
									finish();
									reportEvent(extras, p, true);
									ProductSubscribeTask.Subscribe(appContext, extras, p);
								}

								@Override
								public void btnRightClickListener(View view) {
									finish();
								}

								@Override
								public void btnCloseClickListener(View view) {

								}
							});
						} else {

							reportEvent(extras, p, true);
							ProductSubscribeTask.Subscribe(appContext, extras, p);
							finish();
						}
					}

					@Override
					public void onCancel(View view, Dialog dialog, int position) {
						reportEvent(extras, p, false);
						finish();
					}
				});

				ActionReport action = new ActionReport(46, p.getProductID());
				BaseApplication.getInstance().getActionReports().add(action);
				return;
			}
		}

		// When no product matches, the action report carries no product id.
		ActionReport action = new ActionReport(46, null);
		BaseApplication.getInstance().getActionReports().add(action);

		dialogFactory2.showVipPurchaseDialog(authProducts, new DialogFactory.onOrderVipClickListener() {

			@Override
			public void onConfirm(View view, Dialog dialog, final int position) {
				// position indexes authProducts, the list the dialog was built from.
				if (authProducts.get(position) != null) {
					if (!TextUtils.isEmpty(authProducts.get(position).getSecondConfirm() + "") && authProducts.get(position).getSecondConfirm() == 1) {
						dialogFactory2.showVipPackageDialog(authProducts.get(position).getProductName(), authProducts.get(position).getFee(), new DialogFactory.onBtnClickListener() {
							@Override
							public void btnNeutralClickListener(View view) {

							}

							@Override
							public void btnLeftClickListener(View view) {
								reportEvent(extras, authProducts.get(position), true);
								ProductSubscribeTask.Subscribe(appContext, extras, authProducts.get(position));
								finish();
							}

							@Override
							public void btnRightClickListener(View view) {
								finish();
							}

							@Override
							public void btnCloseClickListener(View view) {

							}
						});
					} else {

						reportEvent(extras, authProducts.get(position), true);
						ProductSubscribeTask.Subscribe(appContext, extras, authProducts.get(position));
						finish();
					}
				}

			}

			@Override
			public void onCancel(View view, Dialog dialog, int position) {
				// Cancel also looks up the product at position, so position must be a valid index
				// here.
				reportEvent(extras, authProducts.get(position), false);
				finish();
			}
		});
	}
}

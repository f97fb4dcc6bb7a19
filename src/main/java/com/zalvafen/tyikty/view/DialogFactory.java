/*
 * Builds and shows the app's dialogs: product lists, subscription orders, agreement confirmation,
 * exit, update, package offers and general messages, plus toasts. Each show method inflates a
 * layout into a new Dialog kept in the shared dialog field, fills its views from the arguments,
 * attaches one small listener object per button and sizes the window before showing it. The
 * listeners receive this factory and read its package-visible fields, chiefly dialog and
 * selectedCheckBox, to dismiss the current dialog and report the chosen item to the caller's
 * callback. Only one dialog is tracked at a time, so isDialogShowing, dismissDialog and getDialog
 * see only the most recently created one.
 */
package com.zalvafen.tyikty.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.AuthProductEntity.AuthProductInfo;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.List;

/**
 * 
 * 对话框工厂类
 * 
 */
@SuppressLint("StringFormatMatches")
public class DialogFactory {

	public static final String TAG = DialogFactory.class.getSimpleName();

	public static Boolean sForceUpdate = false;
	public static Boolean sIsShowing = false;
	/**
	 * Most recent dialog from any show method. Each call replaces it without dismissing an earlier
	 * one; only showConfirmDialog dismisses first. The button listeners dismiss through this
	 * field.
	 */
	Dialog dialog;

	private boolean cancelable = false;
	/**
	 * Checkbox of the chosen item in the purchase dialog; its view id is that item's index in the
	 * reordered list. OrderSubmitListener and OrderConfirmListener read it, and nothing here
	 * clears it between calls.
	 */
	CheckBox selectedCheckBox;
	int selectedButtonId = 0;
	int selectedPosition = 0;

	/**
	 * Most show methods and setDialogWidth cast this to Activity, so any other Context makes them
	 * throw ClassCastException.
	 */
	Context context;
	onExitBtnClickListener exitListener = null;
	View anchorView = null;

	/**
	 * Handler(Callback) binds to the Looper of the constructing thread, so the factory must be
	 * created on a thread that has one, such as the UI thread.
	 */
	Handler handler = new Handler((new DialogMessageCallback(DialogFactory.this)));

	public  DialogFactory(Context context) {
		this.context = context;
	}

	/**
	 * Sets the window width to factor times the display width in portrait, or the display height
	 * in landscape, so the dialog keeps its size across rotation. Example: a 1080x1920 screen with
	 * factor 0.9 gives 972 pixels in portrait, and in landscape the reported height of 1080 gives
	 * the same 972.
	 */
	private void setDialogWidth(Context context, Dialog dialog, double factor) {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			para.width = (int) (display.getWidth() * factor);
		} else {
			para.width = (int) (display.getHeight() * factor);
		}
		dialog.getWindow().setAttributes(para);
	}

	/**
	 * 显示产品列表
	 */
	public void showProductListDialog(final Bundle bundle, final List<AuthProductInfo> productInfo, final int position) {
		// Bottom sheet with one tappable row per product. Each row's title view gets the loop
		// index as its id, so a click handler can map the view back to the list.
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.app_product_list_layout);
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.layout_order_container);
		for (int i = 0; i < productInfo.size(); i++) {
			LinearLayout layout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(
					R.layout.app_product_item, null);
			TextView product = (TextView) layout.findViewById(R.id.tv_title_product);
			product.setId(i);
			// Types "3" and "1" show a per-time price, and "0" shows a per-month price with the
			// product name. Any other type keeps the layout's default text. The fee string is
			// parsed as an int and divided by 100 with integer division, so "1990" shows 19. A
			// non-numeric fee throws NumberFormatException.
			if ("3".equals(productInfo.get(i).getPurchaseType()) || "1".equals(productInfo.get(i).getPurchaseType())) {
				product.setText(context.getString(R.string.app_title_pay_per_time) + Integer.parseInt(productInfo.get(i).getFee()) / 100 + "元/次");
			} else if ("0".equals(productInfo.get(i).getPurchaseType())) {
				product.setText(context.getString(R.string.app_title_per_month) + productInfo.get(i).getProductName() + "  " + Integer.parseInt(productInfo.get(i).getFee()) / 100 + "元/月");
			}
			// Each row's listener gets the caller's position, the whole list, its own view and the
			// bundle as given.
			product.setOnClickListener(new ProductItemClickListener(this, position, productInfo, product, bundle));
			container.addView(layout);
		}
		final TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel_vip);
		cancel.setOnClickListener(new ProductListCancelListener(this));
		// Anchored to the bottom and stretched to the full display width, instead of the 0.9
		// factor the other dialogs use.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
		para.width = display.getWidth();
		dialog.getWindow().setAttributes(para);
		dialog.show();
	}

	/**
	 * 显示订购VIP对话框
	 */
	public void showOrderVipDialog(AuthProductInfo appInfo, final onOrderVipClickListener listener) {
		// Single-product order dialog. Its cancel and order buttons report position -1 because
		// there is no list to choose from. Cancelable is left at the Dialog default, and key
		// events go to OrderDialogKeyListener.
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.layout_dialog_order);
		Button btnOrder = (Button) dialog.findViewById(R.id.btn_order_now);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_check_personal);
		final TextView vMonth = (TextView) dialog.findViewById(R.id.tv_order_detail);
		Button toggle = (Button) dialog.findViewById(R.id.btn_order_detail);
		toggle.setOnClickListener(new OrderDetailToggleListener(this, vMonth, toggle));
		TextView vName = (TextView) dialog.findViewById(R.id.tv_order_name);
		TextView vFee = (TextView) dialog.findViewById(R.id.tv_order_fee);
		TextView vDesc = (TextView) dialog.findViewById(R.id.tv_order_desc);
		vName.setText(appInfo.getProductName());
		// Same integer division as the product list: fee "3000" shows 30.
		vFee.setText(Integer.parseInt(appInfo.getFee()) / 100 + "元/月");
		vDesc.setText(appInfo.getProductDesc());
		btnCancel.setOnClickListener(new OrderDismissListener(this, listener));
		btnOrder.setOnClickListener(new OrderPayListener(this, listener));
		dialog.setOnKeyListener(new OrderDialogKeyListener(this));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	/**
	 * 显示确认对话框
	 */
	public void showConfirmDialog(final onBtnClickListener listener) {
		// Dismisses any showing dialog first, so the agreement dialog never stacks on another
		// dialog tracked here.
		dismissDialog();
		dialog = new Dialog(context, R.style.CustomDialog);
		// Not cancelable, so back presses and outside taps are ignored and the user must pick a
		// button.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_dialog_confirm);
		TextView description = (TextView) dialog.findViewById(R.id.tv_dialog_description);
		// LinkMovementMethod makes links in the description text clickable.
		description.setMovementMethod(LinkMovementMethod.getInstance());
		final CheckBox box = (CheckBox) dialog.findViewById(R.id.cb_dialog_agree);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_close);
		Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_agree);
		Button btnLogin = (Button) dialog.findViewById(R.id.btn_dialog_disagree);
		// The agreement box starts checked. AgreementCheckChangeListener receives its changes, and
		// the agree button's listener also holds the box so it can read it.
		box.setChecked(true);
		box.setOnCheckedChangeListener(new AgreementCheckChangeListener(this));
		btnCancel.setOnClickListener(new AgreeButtonListener(this, listener));
		btnLogin.setOnClickListener(new DisagreeButtonListener(this, listener));
		btnConfirm.setOnClickListener(new AgreeWithCheckBoxListener(this, box, listener));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	/**
	 * 显示退出对话框
	 */
	public void showExitDialog(final onExitBtnClickListener listener) {
		dialog = new Dialog(context, R.style.CustomDialog);
		// Cancelable, so the back key closes the dialog without calling either exit callback.
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.app_exit_layout);
		Button btnDismiss = (Button) dialog.findViewById(R.id.btn_exit_dismiss);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_exit_ok);
		btnDismiss.setOnClickListener(new ExitConfirmListener(this, listener));
		btnOk.setOnClickListener(new ExitCancelListener(this, listener, btnOk, btnDismiss));
		dialog.show();
	}

	/**
	 * Uses the same layout as showExitDialog, adding a remember-checkbox row and a close icon, and
	 * sets the width to 0.9.
	 */
	public void showExitDialogWithCheckbox(Boolean isTrial, final onExitBtnClickListener exitListener) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.app_exit_layout);
		final Button btnDismiss = (Button) dialog.findViewById(R.id.btn_exit_dismiss);
		final Button btnOk = (Button) dialog.findViewById(R.id.btn_exit_ok);
		final CheckBox box = (CheckBox) dialog.findViewById(R.id.cb_exit_dialog_remember);
		final ImageView close = (ImageView) dialog.findViewById(R.id.iv_exit_dialog_close);
		LinearLayout checkboxlayout = (LinearLayout) dialog.findViewById(R.id.layout_exit_remember);
		// The remember row is made visible only when isTrial is false; for trial use it keeps the
		// layout's own visibility. isTrial is unboxed here, so it must not be null.
		if (!isTrial) {
			View anchor = anchorView;
			checkboxlayout.setVisibility(View.VISIBLE);
		}
		close.setOnClickListener(new ImageCloseListener(this, close));
		box.setOnCheckedChangeListener(new RememberCheckChangeListener(this));
		btnDismiss.setOnClickListener(new ExitOkListener(this, exitListener));
		btnOk.setOnClickListener(new ExitDismissListener(this, exitListener, btnOk, btnDismiss));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	public void showToast(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public void showUpdateDialog(String appVersion, Boolean forceUpdate, String description,
			onBtnClickListener updateClickListener) {
		dialog = new Dialog(context, R.style.CustomDialog);
		// Cancelable only when forceUpdate is false. forceUpdate is unboxed, so it must not be
		// null.
		dialog.setCancelable(!forceUpdate);
		dialog.setContentView(R.layout.app_ty_update_dialog_layout);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_dialog_description);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		final CheckBox box = (CheckBox) dialog.findViewById(R.id.cb_dialog_agree);
		// The checkbox starts from the stored update option.
		box.setChecked(Util.isUpdateOptionChecked(context));
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_close);
		Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_agree);
		// The text is the formatted version line, a newline, then the caller's description.
		StringBuilder descBuilder = new StringBuilder();
		descBuilder.append(String.format(context.getString(R.string.app_update_new_version, appVersion)))
				.append("\n");
		descBuilder.append(description);
		tv.setText(descBuilder);
		btnConfirm.setOnClickListener(new UpdateConfirmListener(this, box, updateClickListener));
		btnCancel.setOnClickListener(new UpdateCancelListener(this, box, updateClickListener));
		// Shows the dialog only while the activity is not finishing. Any exception from sizing or
		// showing is logged rather than thrown, and the dialog then stays unshown.
		try {
			if(!((Activity)context).isFinishing()){
				setDialogWidth(context, dialog, 0.9);
				dialog.show();
			}
		} catch (Exception e) {
			ULog.log("showUpdateDialog exception : " + e.toString());
		}
	}

	/**
	 * Three-choice form of showUpdateDialog without the checkbox. The disagree, later and agree
	 * buttons get UpdateLaterListener, UpdateSkipListener and UpdateNowListener in that order. The
	 * same finishing check and exception logging apply.
	 */
	public void showUpdateDialogWithOptions(String appVersion, Boolean forceUpdate, String description,
			onBtnClickListener updateClickListener, boolean isSilentUpdate) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCancelable(!forceUpdate);

		dialog.setContentView(R.layout.app_ty_update_dialog_option_layout);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_dialog_description);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_disagree);
		Button btnLater = (Button) dialog.findViewById(R.id.btn_dialog_later);
		Button btnNow = (Button) dialog.findViewById(R.id.btn_dialog_agree);
		StringBuilder descBuilder = new StringBuilder();
		descBuilder.append(String.format(context.getString(R.string.app_update_new_version, appVersion)))
				.append("\n");
		descBuilder.append(description);
		tv.setText(descBuilder);
		btnCancel.setOnClickListener(new UpdateLaterListener(this, updateClickListener));
		btnLater.setOnClickListener(new UpdateSkipListener(this, updateClickListener));
		btnNow.setOnClickListener(new UpdateNowListener(this, updateClickListener));
		try {
			if(!((Activity)context).isFinishing()){
				setDialogWidth(context, dialog, 0.9);
				dialog.show();
			}
		} catch (Exception e) {
			ULog.log("showUpdateDialog exception : " + e.toString());
		}
	}

	/**
	 * Package offer with a product-name line and a monthly fee line. It is not cancelable, and key
	 * events go to VipPackageKeyListener. Fee must be a numeric string and is divided by 100 with
	 * integer division, so "2500" shows 25.
	 */
	public void showVipPackageDialog(String productName, String Fee, onBtnClickListener listener) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.app_ty_vip_layout);
		TextView name = (TextView) dialog.findViewById(R.id.tv_vip_package_name);
		TextView fee = (TextView) dialog.findViewById(R.id.tv_vip_package_fee);
		name.setText(context.getString(R.string.app_vip_product_name) + productName + "套餐");
		fee.setText(context.getString(R.string.app_vip_product_fee) + Integer.parseInt(Fee) / 100 + "元/月");
		Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_agree);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_disagree);
		btnConfirm.setOnClickListener(new VipPackageConfirmListener(this, listener));
		btnCancel.setOnClickListener(new VipPackageCancelListener(this, listener));
		dialog.setOnKeyListener(new VipPackageKeyListener(this));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	/**
	 * 显示消息弹出框
	 */
	public void showMessageDialog(String title, String message, String primaryText, onBtnClickListener listener) {
		showMessageDialogCancelable(title, message, primaryText, listener, false);
	}

	/**
	 * 显示消息弹出框
	 */
	public void showMessageDialogCancelable(String title, String message, String buttonMessage,
			onBtnClickListener listener, boolean cancelable) {
		// Passes null second and third texts, so showCustomDialog hides both extra buttons and
		// gives the primary button the single-button confirm background.
		showCustomDialog(title, message, buttonMessage, null, null, listener, cancelable);
	}

	/**
	 * 显示三个按钮的对话框
	 */
	public void showThreeButtonDialog(String title, String message, String primaryText, String secondText,
			final onBtnClickListener listener) {
		// Three-button dialog with its own layout. An empty title, message, primary or second text
		// keeps the layout's default instead of blanking it.
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.app_ty_message_three_button_layout);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_description);
		Button exit = (Button) dialog.findViewById(R.id.btn_dialog_close);
		Button exitForever = (Button) dialog.findViewById(R.id.btn_dialog_exit_forever);
		Button buy = (Button) dialog.findViewById(R.id.btn_dialog_abandon);
		// The third button shows only with a text of its own; the primary is set to content width
		// with zero weight.
		buy.setVisibility(TextUtils.isEmpty(secondText) ? View.GONE : View.VISIBLE);
		exitForever.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F));
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(message)) {
			tvMessage.setText(message);
		}
		if (!TextUtils.isEmpty(primaryText)) {
			exitForever.setText(primaryText);
		}

		if (!TextUtils.isEmpty(secondText)) {
			buy.setText(secondText);
		}

		// The close-id button, the primary-text button and the optional button go to the primary,
		// secondary and tertiary click listeners in that order.
		exit.setOnClickListener(new DialogPrimaryClickListener(this, listener));
		exitForever.setOnClickListener(new DialogSecondaryClickListener(this, listener));
		buy.setOnClickListener(new DialogTertiaryClickListener(this, listener));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	public void showThreeButtonDialogDefault(String title, String message, String primaryText, String secondText,
			final onBtnClickListener listener) {
		// Non-cancelable form of showThreeButtonDialogCancelable.
		showThreeButtonDialogCancelable(title, message, primaryText, secondText, listener, false);
	}

	public void showThreeButtonDialogCancelable(String title, String message, String primaryText, String secondText,
			final onBtnClickListener listener, boolean cancelable) {
		// Routes to showCustomDialog with secondText in its third (disagree) slot, leaving the
		// second slot null and hidden.
		showCustomDialog(title, message, primaryText, null, secondText, listener, cancelable);
	}

	/**
	 * 自定义对话框
	 */
	public void showCustomDialog(String title, String message, String primaryText, String secondText,
			String thirdText, final onBtnClickListener listener, boolean cancelable) {
		// General dialog in which null arguments decide what appears: a null title or message
		// shows empty text, a null primary text keeps the layout label, and a null second or third
		// text hides that button.
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCancelable(cancelable);
		dialog.setContentView(R.layout.app_dialog_custom_layout);
		Button btnClose = (Button) dialog.findViewById(R.id.btn_dialog_close);
		Button btnExit = (Button) dialog.findViewById(R.id.btn_dialog_exit);
		Button btnSecond = (Button) dialog.findViewById(R.id.btn_dialog_agree);
		Button btnThird = (Button) dialog.findViewById(R.id.btn_dialog_disagree);
		TextView vMessage = (TextView) dialog.findViewById(R.id.tv_dialog_description);
		vMessage.setMovementMethod(new ScrollingMovementMethod());
		TextView vTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		vTitle.setText(title == null ? "" : title);
		if (vMessage != null) {
			vMessage.setText(message == null ? "" : message);
		}
		// An empty primaryText falls back to the confirm string. For example, "" shows
		// app_confirm, while "OK" shows OK.
		if (primaryText != null) {
			btnExit.setText(TextUtils.isEmpty(primaryText) ? context.getString(R.string.app_confirm) : primaryText);
		}
		// An extra button is shown, and later given a listener, only when its text is non-null. An
		// empty string still shows a blank button.
		if (secondText != null) {
			btnSecond.setText(secondText);
			btnSecond.setVisibility(View.VISIBLE);
		} else {
			btnSecond.setVisibility(View.GONE);
		}
		if (thirdText != null) {
			btnThird.setText(thirdText);
			btnThird.setVisibility(View.VISIBLE);
		} else {
			btnThird.setVisibility(View.GONE);
		}

		// When the primary button is the only one visible, it takes the single-button confirm
		// background.
		if (thirdText == null && secondText == null) {
			btnExit.setBackgroundResource(R.drawable.app_btn_confirm_selector);
		}

		// The primary listener also receives the message text.
		btnExit.setOnClickListener(new CustomButtonListener(this, listener, message));
		if (secondText != null) {
			btnSecond.setOnClickListener(new CustomSecondButtonListener(this, listener));
		}
		if (thirdText != null) {
			btnThird.setOnClickListener(new CustomThirdButtonListener(this, listener));
		}
		// The close button always gets a listener, whichever texts are given.
		btnClose.setOnClickListener(new CustomFallbackListener(this, listener));
		// Not shown while the activity is finishing. Unlike the update dialogs, exceptions here
		// are not caught.
		if (!((Activity) context).isFinishing()) {
			setDialogWidth(context, dialog, 0.9);
			dialog.show();
		}
	}

	/**
	 * Multi-product order dialog. The first item goes into the main container, pre-checked and
	 * stored in selectedCheckBox. The other items go into a second container that starts hidden
	 * behind a "more" row. With an empty list no rows are added and selectedCheckBox keeps its
	 * earlier value, which is null on a fresh factory.
	 */
	public void showVipPurchaseDialog(List<AuthProductInfo> appInfoList, final onOrderVipClickListener listener) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.app_dialog_order_layout);

		Button btnOrder = (Button) dialog.findViewById(R.id.btn_order_now);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_check_personal);

		final LinearLayout container = (LinearLayout) dialog.findViewById(R.id.layout_order_container);
		// Removes any child views the layout declares before the rows are added.
		container.removeAllViews();
		final RelativeLayout rl_order_more = (RelativeLayout) dialog.findViewById(R.id.layout_order_more);
		final LinearLayout container2 = (LinearLayout) dialog.findViewById(R.id.layout_order_container2);
		container2.removeAllViews();
		// 将第一个包月产品移到列表首位
		for (AuthProductInfo appInfo : appInfoList) {
			// Changes the caller's list in place. The break right after the change stops the
			// for-each loop before its iterator can detect the modification. Example: types
			// "1","0","3" become "0","1","3", and the indices reported to the listener refer to
			// this new order.
			if ("0".equals(appInfo.getPurchaseType())) {
				appInfoList.remove(appInfo);
				appInfoList.add(0, appInfo);
				break;
			}
		}
		for (int i = 0; i < appInfoList.size(); i++) {
			if (i == 0) {
				LinearLayout layout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(
						R.layout.app_order_item, null);
				final TextView mProductName = (TextView) layout.findViewById(R.id.order_product_name);
				final TextView mFee = (TextView) layout.findViewById(R.id.tv_order_fee);
				final CheckBox cb_order = (CheckBox) layout.findViewById(R.id.cb_order);
				// The checkbox id is the list index, which the order listeners later read back as
				// the chosen position.
				cb_order.setId(i);
				if (i == 0) {
					cb_order.setChecked(true);
					selectedCheckBox = cb_order;
				}
				TextView mDesc = (TextView) layout.findViewById(R.id.order_desc_tv);
				// Types "3" and "1" show per-time pricing with the fixed detail string. Type "0"
				// shows the name, the monthly fee and the product description. Fee "1500" shows
				// 15.
				if ("3".equals(appInfoList.get(i).getPurchaseType()) || "1".equals(appInfoList.get(i).getPurchaseType())) {
					mProductName.setText("按次：");
					mFee.setText(Integer.parseInt(appInfoList.get(i).getFee()) / 100 + "元");
					mDesc.setText(R.string.app_title_pay_per_time_detail);
				} else if ("0".equals(appInfoList.get(i).getPurchaseType())) {
					mProductName.setText(appInfoList.get(i).getProductName());
					mFee.setText("包月：" + Integer.parseInt(appInfoList.get(i).getFee())
							/ 100 + "元/月");
					mDesc.setText(appInfoList.get(i).getProductDesc());
				}
				cb_order.setOnCheckedChangeListener(new FirstItemCheckChangeListener(this, cb_order));
				layout.setOnClickListener(new FirstItemClickListener(this, cb_order));
				container.addView(layout);
				// A single product hides the "more" row. Any later item makes the row visible
				// again.
				if (1 == appInfoList.size()) {
					rl_order_more.setVisibility(View.GONE);
				}
			} else if (i > 0) {
				rl_order_more.setVisibility(View.VISIBLE);
				LinearLayout layout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(
						R.layout.app_order_item, null);
				final TextView mProductName = (TextView) layout.findViewById(R.id.order_product_name);
				final TextView mFee = (TextView) layout.findViewById(R.id.tv_order_fee);
				final CheckBox cb_order = (CheckBox) layout.findViewById(R.id.cb_order);
				cb_order.setId(i);
				TextView mDesc = (TextView) layout.findViewById(R.id.order_desc_tv);
				if ("3".equals(appInfoList.get(i).getPurchaseType()) || "1".equals(appInfoList.get(i).getPurchaseType())) {
					mProductName.setText("按次：");
					mFee.setText(Integer.parseInt(appInfoList.get(i).getFee()) / 100 + "元");
					mDesc.setText(R.string.app_title_pay_per_time_detail);
				} else if ("0".equals(appInfoList.get(i).getPurchaseType())) {
					mProductName.setText(appInfoList.get(i).getProductName());
					mFee.setText("包月：" + Integer.parseInt(appInfoList.get(i).getFee())
							/ 100 + "元/月");
					mDesc.setText(appInfoList.get(i).getProductDesc());
				}
				cb_order.setOnCheckedChangeListener(new ExtraItemCheckChangeListener(this, cb_order));
				layout.setOnClickListener(new ExtraItemClickListener(this, cb_order));
				container2.addView(layout);
				// The container is hidden again after each extra row, so the extra list always
				// starts collapsed.
				container2.setVisibility(View.GONE);
			}

		}
		final Button toggle2 = (Button) dialog.findViewById(R.id.btn_order_more);
		// The row and its button both toggle the same extra container and the same icon.
		rl_order_more.setOnClickListener(new ToggleLinearLayoutListener(this, container2, toggle2));
		toggle2.setOnClickListener(new ToggleLinearLayoutButtonListener(this, container2, toggle2));

		final TextView vDisclaimerText = (TextView) dialog.findViewById(R.id.tv_order_detail);
		final Button btnDisclaimer = (Button) dialog.findViewById(R.id.btn_order_detail);
		btnDisclaimer.setOnClickListener(new ToggleTextViewListener(this, vDisclaimerText, btnDisclaimer));

		// Cancel reports the selected index through onCancel. Order requires a selection before it
		// calls onConfirm.
		btnCancel.setOnClickListener(new OrderConfirmListener(this, listener));
		btnOrder.setOnClickListener(new OrderSubmitListener(this, listener));
		// The back key dismisses the dialog and may also finish the order activity.
		dialog.setOnKeyListener(new DialogKeyBackListener(this));
		setDialogWidth(context, dialog, 0.9);
		dialog.show();
	}

	/**
	 * True only when a dialog has been created and is currently on screen.
	 */
	public boolean isDialogShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Acts only on the most recent dialog, and only while it is showing. It does nothing when no
	 * dialog exists.
	 */
	public void dismissDialog() {
		if (isDialogShowing()) {
			dialog.dismiss();
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Button callbacks of the confirm, message, three-button, update and package dialogs. Each
	 * callback runs after the dialog has been dismissed. Left is the main (agree, confirm, update)
	 * button, Right the cancelling one, Neutral a third choice and Close the close button.
	 */
	public interface onBtnClickListener {
		void btnLeftClickListener(View v);

		void btnNeutralClickListener(View v);

		void btnRightClickListener(View v);

		void btnCloseClickListener(View v);
	}

	/**
	 * Buttons of the exit dialogs: confirm exits the app, cancel keeps it running.
	 */
	public interface onExitBtnClickListener {
		void onConfirmClick(View v);

		void onCancelClick(View v);
	}

	/**
	 * Buttons of the order dialogs. position is the chosen item's index in the (reordered) product
	 * list, or -1 for the single-product dialog.
	 */
	public interface onOrderVipClickListener {
		void onConfirm(View view, Dialog dialog, int position);

		void onCancel(View view, Dialog dialog, int position);
	}
}

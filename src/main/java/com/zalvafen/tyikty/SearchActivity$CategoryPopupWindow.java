package com.zalvafen.tyikty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.BetterPopupWindow;

class SearchActivity$CategoryPopupWindow extends BetterPopupWindow
		implements View.OnClickListener {

	private int screenWidth;
	SearchActivity activity;

	public SearchActivity$CategoryPopupWindow(SearchActivity activity, View anchor) {
		super(anchor);
		this.activity = activity;
		ULog.info("SubMenuPopupWindow --> Constructor");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		ULog.info("SubMenuPopupWindow --> onCreate");
		// Called from the super constructor, before this class's constructor sets activity: the
		// anchor belongs to the search screen.
		activity = (SearchActivity) anchor.getContext();
		screenWidth = Util.getScreenWidth(anchor.getContext());
		LayoutInflater inflater = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup contentLayout = (ViewGroup) inflater.inflate(
				R.layout.menu_popup_window_layout, null);
		contentLayout.removeAllViews();

		LinearLayout.LayoutParams lParamsMatchMatch = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lParamsWrapWrap = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParamsWrapWrap.setMargins(screenWidth / 90, 0, 0, 0);

		LinearLayout linearLayout = null;
		boolean addLine = false;
		int btnWidth = 0;
		int lineCount = 0;
		// Fill controller with buttons.
		ULog.info("ScreenWidth = " + screenWidth);
		for (int i = 0, count = activity.categoryItems.size(); i < count; i++) {
			// Add Button to some LinearLayout
			int llCount = contentLayout.getChildCount();
			final Button btn = new Button(anchor.getContext());
			btn.setText(activity.categoryItems.get(i).getProductName());
			btn.setTextColor(anchor.getContext().getResources()
					.getColor(R.color.white));
			btn.setBackgroundResource(R.drawable.menu_icon_selector);
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize(12.5f);
			btn.setTextColor(Color.WHITE);
			btn.setTag(i);
			btn.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			btn.setOnClickListener(this);
			btnWidth = btn.getMeasuredWidth();
			addLine = false;

			if (llCount > 0
					&& contentLayout.getChildAt(lineCount - 1) instanceof LinearLayout) {
				linearLayout = (LinearLayout) contentLayout
						.getChildAt(lineCount - 1);
				int linetextwidth = measureLineWidth(linearLayout);
				ULog.verbose("btnWidth = " + btnWidth + "; Text = "
						+ btn.getText().toString());
				ULog.verbose("ScreenWidth - linetextwidth = "
						+ (screenWidth - linetextwidth));
				if (btnWidth > screenWidth - linetextwidth)
					addLine = true;
				else
					addLine = false;
			}

			ULog.verbose("addLine = " + addLine);
			if (llCount <= 0 || addLine) {
				linearLayout = new LinearLayout(anchor.getContext());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout
						.setBackgroundResource(R.drawable.menu_bar_button_bg_focused);
				linearLayout.setPadding(0, 5, 0, 5);
				contentLayout.addView(linearLayout, lParamsMatchMatch);
				lineCount++;
			}
			linearLayout.addView(btn, lParamsWrapWrap);
		}
		// Adjust line gravity.
		for (int i = 0; i < lineCount; i++) {
			if (contentLayout.getChildAt(i) instanceof LinearLayout) {
				linearLayout = (LinearLayout) contentLayout.getChildAt(i);
				if (measureLineWidth(linearLayout) < screenWidth / 20 * 19) {
					linearLayout.setPadding(screenWidth / 45, 5, 0, 5);
					linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		}
		setContentView(contentLayout);
	}

	private int measureLineWidth(ViewGroup vGroup) {
		
		int btnCount = vGroup.getChildCount();
		int totalWidth = 0;
		for (int i = 0; i < btnCount; i++) {
			if (vGroup.getChildAt(i) instanceof Button) {
				Button btn = (Button) vGroup.getChildAt(i);
				totalWidth += (int) (btn.getMeasuredWidth() * 2.2);
			} else {
				break;
			}
		}
		ULog.verbose("Line Measure Widths = " + totalWidth);
		return totalWidth;
	}

	@Override
	protected void onBeforeShow() {
		activity.showArrowUp();

		super.onBeforeShow();
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			int index = Integer.parseInt(((Button) v).getTag().toString());
			String typeName = activity.categoryItems.get(index).getProductName();
			activity.productId = activity.categoryItems.get(index).getProductId();

			if (TextUtils.isEmpty(activity.productId)) {
				activity.productId = "0";
			}
			activity.categoryLabel.setText(typeName);
			ULog.info("--> productID" + activity.productId);

			if (activity.isResultShown) {
				Bundle bundle = new Bundle();
				bundle.putInt("pno", 1);
				bundle.putInt("psize", 20);
				bundle.putString("keyword", activity.keyword);
				if (!TextUtils.isEmpty(activity.productId)) {
					bundle.putString("productid", activity.productId);
				}
				activity.showResult(bundle);
			}
		}
		this.dismiss();
	}

}

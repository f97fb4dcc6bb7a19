/*
 * Layout-only view: both constructors inflate activity_contentdel into this LinearLayout and add
 * no behaviour of their own.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;

public class MyContentDelView extends LinearLayout {

	public MyContentDelView(Context paramContext, AttributeSet attrs) {
		super(paramContext, attrs);
		initView();
	}

	public MyContentDelView(Context paramContext) {
		super(paramContext);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Passing this as root attaches the inflated layout as a child of this view.
		LayoutInflater.from(getContext()).inflate(
				 R.layout.activity_contentdel, this);
	}
}

package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容完全展开的ListView，用于放在ScrollView等可滚动的容器里
 *
 */
public class MyListView extends TelecomListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 高度使用AT_MOST和Integer.MAX_VALUE >> 2,使全部项都被测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every row is measured, so the list is as tall as its content and the outer container
		// does the scrolling. The >> 2 keeps the size inside the 30 bits a MeasureSpec allows.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}

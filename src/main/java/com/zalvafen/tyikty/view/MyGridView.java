/*
 * Grid whose measured height covers every item, so it lays out fully instead of scrolling inside
 * itself.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容完全展开的Gridview
 *
 */
public class MyGridView extends TelecomGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 高度使用AT_MOST和Integer.MAX_VALUE >> 2,使全部项都被测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored. The size is shifted right by two because a
		// MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));

	}
}

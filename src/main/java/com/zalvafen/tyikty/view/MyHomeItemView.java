/*
 * FrameLayout with no added behaviour: all three constructors pass straight to the superclass, so
 * it lays out children exactly as a FrameLayout does.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyHomeItemView extends FrameLayout {

	public MyHomeItemView(Context context) {
		super(context);
	}

	public MyHomeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHomeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

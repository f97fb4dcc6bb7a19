package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row of the live match screen: its few tabs share the full width equally instead of
 * scrolling.
 */
public class LiveTabPageIndicator extends TabPageIndicator {

	public LiveTabPageIndicator(Context context) {
		this(context, null);
	}

	public LiveTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		equalWidths = true;
		setFillViewport(true);
	}
}

/*
 * RelativeLayout that hands each size change, new and old width and height, to one optional
 * OnResizeListener after the normal onSizeChanged handling.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	
	public interface OnResizeListener {
		void onResize (int w, int h, int oldw, int oldh);
	}

	private OnResizeListener resizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}

	/**
	 * Replaces any earlier listener; null stops the callbacks.
	 */
	public void setOnResizeListener(OnResizeListener l) {
		resizeListener = l;
	}
}

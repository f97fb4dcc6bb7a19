package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.utils.ImageCache;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Vertical page of stacked sections whose images load as they come into view: update (and every
 * scroll) loads the images of the image views that are on screen or within one screen below it,
 * once each; reset forgets which ones were loaded, so the next update loads them again (e.g. after
 * their bitmaps were recycled).
 */
public class VerticalScrollView extends TelecomScrollView {

	private final Set<View> loadedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
	private final Rect visibleRect = new Rect();
	private final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			loadVisibleImages();
		}
	};

	public VerticalScrollView(Context context) {
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Forgets which image views were loaded. */
	public void reset() {
		loadedViews.clear();
	}

	/**
	 * Loads the images now in view, after the next layout pass so that sections just added are
	 * placed.
	 */
	public void update() {
		removeCallbacks(updateTask);
		post(updateTask);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		update();
	}

	private void loadVisibleImages() {
		if (getChildCount() == 0) {
			return;
		}
		// The area in content coordinates: the screen plus one more screen below it.
		visibleRect.set(0, getScrollY(), getWidth(), getScrollY() + getHeight() * 2);
		loadIn(getChildAt(0), 0);
	}

	private void loadIn(View view, int top) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int viewTop = top + view.getTop();
		if (viewTop > visibleRect.bottom || viewTop + view.getHeight() < visibleRect.top) {
			return;
		}
		if (view instanceof ImageCache.BitmapLoader) {
			if (loadedViews.add(view)) {
				((ImageCache.BitmapLoader) view).loadBitmap();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int childTop = viewTop - group.getScrollY();
			for (int i = 0; i < group.getChildCount(); i++) {
				loadIn(group.getChildAt(i), childTop);
			}
		}
	}
}

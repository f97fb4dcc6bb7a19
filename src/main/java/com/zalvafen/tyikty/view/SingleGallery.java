package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves exactly one item per fling, however fast, so that full-width pages (such as
 * the guide pages) are turned one at a time.
 */
@SuppressWarnings("deprecation")
public class SingleGallery extends Gallery {

	public SingleGallery(Context context) {
		super(context);
		init();
	}

	public SingleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SingleGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSpacing(0);
		setUnselectedAlpha(1.0f);
		setCallbackDuringFling(false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right (positive velocity) brings the previous item in, like the left key.
		showNext(velocityX < 0);
		return true;
	}

	/**
	 * Moves one item forward (true) or back, with the gallery's own animation when the next item
	 * is already laid out (as after a drag), otherwise at once.
	 */
	protected boolean showNext(boolean forward) {
		int target = getSelectedItemPosition() + (forward ? 1 : -1);
		if (target < 0 || target >= getCount()) {
			return false;
		}
		if (getChildAt(target - getFirstVisiblePosition()) != null) {
			int keyCode = forward ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			return onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		}
		// Items as wide as the gallery leave no neighbour laid out to slide to.
		setSelection(target);
		return true;
	}
}

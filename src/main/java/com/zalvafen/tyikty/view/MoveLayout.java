package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header bar that floats over a list and can be pushed up by the next section header (sticky
 * headers): moveTo shifts it vertically from its place in the layout.
 */
public class MoveLayout extends LinearLayout {

	public MoveLayout(Context context) {
		super(context);
	}

	public MoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Height of the bar; before the first layout pass its measured height.
	 */
	public int getLayoutHeight() {
		return getHeight() > 0 ? getHeight() : getMeasuredHeight();
	}

	/**
	 * Draws the bar y pixels below its place in the layout (negative: above, partly hidden); 0
	 * puts it back.
	 */
	public void moveTo(int y) {
		setTranslationY(y);
	}
}

package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * Channel list used as a page inside an outer scrolling container. While the list itself can
 * still scroll in the direction of the drag, the parents are kept from taking the gesture, so
 * the list scrolls instead of the page around it.
 */
public class LiveListView extends ListView {

	private float downX;
	private float downY;

	public LiveListView(Context context) {
		super(context);
	}

	public LiveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Only a mainly vertical drag is kept; a sideways one stays free for a pager. Finger
			// down (dy > 0) scrolls towards the top, which -1 asks about.
			boolean keep = Math.abs(dy) > Math.abs(dx) && canScrollVertically(dy > 0 ? -1 : 1);
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(keep);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

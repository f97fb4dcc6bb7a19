package com.zalvafen.childviewpager.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * ViewPager that sits inside another swiping container (an outer pager, a side menu, a list).
 * As soon as a drag turns out sideways and this pager can still turn a page that way, the parents
 * are kept from taking the gesture; a vertical drag, or one past this pager's first or last page,
 * is left to them.
 */
public class ChildViewPager extends ViewPager {

	private float downX;
	private float downY;
	/** Set once this pager took a sideways drag; the parents stay out until the finger lifts. */
	private boolean locked;
	private final int touchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			locked = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (parent != null && !locked) {
				if (Math.abs(dx) > Math.abs(dy)) {
					// Finger to the right (dx > 0) turns back, which -1 asks about.
					boolean canTurn = canScrollHorizontally(dx > 0 ? -1 : 1);
					parent.requestDisallowInterceptTouchEvent(canTurn);
					locked = canTurn && Math.abs(dx) > touchSlop;
				} else if (Math.abs(dy) > Math.abs(dx)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

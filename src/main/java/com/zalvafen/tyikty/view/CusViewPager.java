package com.zalvafen.tyikty.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that intercepts only mostly horizontal drags. setMoveToDetails can switch its own
 * touch handling off.
 */
public class CusViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public CusViewPager(Context context) {
	this(context, null);
    }

    public CusViewPager(Context context, AttributeSet attrs) {

	super(context, attrs);

	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    private float downX;

    private float downY;

    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

	try { // ViewPager may throw IllegalArgumentException here

	    // Only the first pointer is used.
	    float x = event.getX(0);

	    float y = event.getY(0);

	    switch (event.getAction()) {

	    case MotionEvent.ACTION_DOWN:

		downX = x;

		downY = y;

		break;

	    case MotionEvent.ACTION_MOVE:

		// Distances are truncated to int, so 10.7 becomes 10. With a slop of 8, dx² + dy² must
		// exceed 64.
		int dx = (int) Math.abs(x - downX);

		int dy = (int) Math.abs(y - downY);

		// past the touch slop: intercept only horizontal moves
		if (dx * dx + dy * dy > touchSlop * touchSlop) {

		    // Bypasses ViewPager for this move. A tie (dx == dy) is not intercepted.
		    return swipeEnabled && dx > dy;

		}

		break;

	    }

	    // Below the slop, and for other actions, ViewPager decides.
	    return super.onInterceptTouchEvent(event);

	} catch (IllegalArgumentException e) {

	} // we can ignore the exception.

	// After the exception the event passes to children.
	return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	// Touch events are only handled while swiping is enabled

	if (swipeEnabled) {
	    try { // ViewPager may throw IllegalArgumentException here
		return super.onTouchEvent(ev);
	    } catch (IllegalArgumentException e) {

	    } // we can ignore the exception.
	    return false;
	}
	return false;
    }

    /**
     * 设置是否处理触摸滑动
     * @param moveToDetails
     */
    public void setMoveToDetails(boolean moveToDetails) {
	// With false, onTouchEvent returns false for every event.
	this.swipeEnabled = moveToDetails;
    }

}

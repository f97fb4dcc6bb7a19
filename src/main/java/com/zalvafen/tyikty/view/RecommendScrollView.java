/*
 * Detects when scrolling of this vertical scroll view stops and reports scroll events to an
 * OnScrollStopListener. When a touch ends, a background thread records the scroll position and
 * queues a check on the handler. The handler polls every 200 ms until the position holds, then
 * tests the distance to the bottom and queues a delayed stop callback. During a touch,
 * computeScroll reports the first up or down move and drops that pending callback. setup must run
 * first.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalvafen.tyikty.listener.OnScrollStopListener;
import com.zalvafen.tyikty.utils.ULog;

public class RecommendScrollView extends ScrollView{
	private final String tag = RecommendScrollView.class.getSimpleName();
	int lastScrollY = 0;	//上次记录的滚动位置
	/**
	 * Pixel distance from the content bottom under which onScrollToBottom fires once scrolling
	 * stops.
	 */
	int bottomThreshold;
	/**
	 * True from ACTION_DOWN until computeScroll sees the first change from downScrollY, so a
	 * gesture reports one direction.
	 */
	private boolean tracking = false;
	private int downScrollY;
	private float lastTouchY;
	private float lastTouchX;
	private float accumulatedDy;
	private float accumulatedDx;
	LinearLayout contentLayout;
	// what 0：检查滚动是否已停止；what 1：停止一段时间后回调
	Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Still moving: record the new position and poll again, so the loop ends only when
				// two reads 200 ms apart agree.
				if(lastScrollY != getScrollY()) {
					lastScrollY = getScrollY();
					scrollHandler.sendEmptyMessageDelayed(0,200);
				} else {
					if(scrollStopListener != null){
						// The stop callback follows 2 s after scrolling settles unless a new touch
						// reaches computeScroll and removes it.
						scrollHandler.sendEmptyMessageDelayed(1, 2000);
						// Content pixels left below the visible area. Example: content 2000, view
						// 800, scroll 1150 gives 50; with a threshold of 100 the bottom callback
						// fires. At scroll 1250 it is -50, so the view snaps to 1200.
						final int bottom = contentLayout.getHeight() - (lastScrollY + getHeight());
						if(bottom < bottomThreshold) {
							if(scrollStopListener != null){
								scrollStopListener.onScrollToBottom();
							}
							if(bottom < 0) {
								scrollTo(0, contentLayout.getHeight() - getHeight());
							}
						} else {
							if(lastScrollY < 0){
								scrollTo(0, 0);
							}
						}
					}
				}
				break;
			case 1:
				if(scrollStopListener != null){
					scrollStopListener.onScrollUpOrStop();
				}
				break;
			default:
				break;
			}
		}
		
	};
	OnScrollStopListener scrollStopListener;
	
	public RecommendScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Reads the start position off the UI thread, then queues the first check in place of any
	 * check still pending, so one loop runs. The handler was created with this view, so it
	 * handles the check on that thread.
	 */
	private void startScrollCheck(){
		new Thread(){
			@Override
			public void run() {
				lastScrollY =getScrollY();
				ULog.info("current y: "+lastScrollY);
				scrollHandler.removeMessages(0);
				scrollHandler.sendEmptyMessageDelayed(0, 200);
			};
		}.start();
	}
	
	/**
	 * Call once the first child, a LinearLayout, is attached; each stop check measures it.
	 */
	public void setup(int mBottomThreshold, OnScrollStopListener stopListener){
		bottomThreshold = mBottomThreshold;
		scrollStopListener = stopListener;
		contentLayout = (LinearLayout) getChildAt(0);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While a touch is tracked, the first move away from the touch-down position is reported
		// as down for a larger scroll value, otherwise up.
		if (tracking) {
			if (scrollHandler.hasMessages(1)) {
				scrollHandler.removeMessages(1);
			}
			int dy = getScrollY();

			if (dy > downScrollY) {
				tracking = false;
				if (scrollStopListener != null) {
					scrollStopListener.onScrollDown();
				}
			} else if (dy < downScrollY) {
				tracking = false;
				if (scrollStopListener != null){
					scrollStopListener.onScrollUpOrStop();
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			accumulatedDy = 0;
			accumulatedDx = 0;
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			downScrollY = getScrollY();
			tracking = true;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			float currentX = ev.getX();
			float currentY = ev.getY();
			accumulatedDx += Math.abs(currentX - lastTouchX);
			accumulatedDy += Math.abs(currentY - lastTouchY);
			lastTouchX = currentX;
			lastTouchY = currentY;

			// Mostly sideways so far, so the gesture is left to the children. Example: 30 px
			// across against 10 px down returns false.
			if (accumulatedDx > accumulatedDy) {
				return false;
			}
		}
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling the gesture starts the stop polling.
			startScrollCheck();
			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}
}

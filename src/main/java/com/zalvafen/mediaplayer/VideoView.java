package com.zalvafen.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 播放画面。Mediaplayer 把视频输出到它的 Surface；单击、双击和横向/纵向滑动转给 Mediaplayer 上登记的监听。
 */
public class VideoView extends SurfaceView {

	private static final int SCROLL_NONE = 0;
	private static final int SCROLL_HORIZONTAL = 1;
	private static final int SCROLL_VERTICAL = 2;

	private Mediaplayer mediaplayer;
	private GestureDetector gestureDetector;
	/** 一次滑动手势的方向由第一次移动决定 */
	private int scrollDirection = SCROLL_NONE;

	public VideoView(Context context) {
		super(context);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				scrollDirection = SCROLL_NONE;
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mediaplayer != null && mediaplayer.onMPClickListener != null) {
					return mediaplayer.onMPClickListener.onMPClick(VideoView.this);
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mediaplayer != null && mediaplayer.onMPDoubleClickListener != null) {
					mediaplayer.onMPDoubleClickListener.onMPDoubleClick(VideoView.this);
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mediaplayer == null) {
					return false;
				}
				if (scrollDirection == SCROLL_NONE) {
					scrollDirection = Math.abs(distanceX) >= Math.abs(distanceY) ? SCROLL_HORIZONTAL
							: SCROLL_VERTICAL;
				}
				if (scrollDirection == SCROLL_HORIZONTAL) {
					if (mediaplayer.onMPScrollLeftAndRightListener != null) {
						mediaplayer.onMPScrollLeftAndRightListener.onScrollLeftRight(VideoView.this, distanceX);
					}
				} else if (mediaplayer.onMPScrollUpAndDownListener != null) {
					mediaplayer.onMPScrollUpAndDownListener.onScrollUpDown(VideoView.this, distanceY);
				}
				return true;
			}
		});
	}

	void setMediaplayer(Mediaplayer mediaplayer) {
		this.mediaplayer = mediaplayer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mediaplayer != null) {
			// 手指抬起：结束本次滑动
			if (scrollDirection == SCROLL_HORIZONTAL && mediaplayer.onMPScrollLeftAndRightListener != null) {
				mediaplayer.onMPScrollLeftAndRightListener.onScrollLeftRightEnd();
			} else if (scrollDirection == SCROLL_VERTICAL && mediaplayer.onMPScrollUpAndDownListener != null) {
				mediaplayer.onMPScrollUpAndDownListener.onScrollUpDownEnd();
			}
			scrollDirection = SCROLL_NONE;
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mediaplayer != null) {
			mediaplayer.onVideoViewLayout(this);
		}
	}
}

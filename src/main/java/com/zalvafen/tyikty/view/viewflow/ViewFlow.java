package com.zalvafen.tyikty.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal flow of full-width pages from an Adapter, turned by swiping (a fling or a drag past
 * half a page) and, after startFlow, by itself every few seconds. Only the current page and up to
 * mSideBuffer pages on each side exist as views; the ones moving out of that range are reused for
 * the ones coming in.
 *
 * For an adapter that repeats its items endlessly (a count of Integer.MAX_VALUE with positions
 * taken modulo the item count), set mSideBuffer to the item count: a flow indicator shows that
 * many dots and the current position modulo it.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;
	private static final int FLOW_INTERVAL = 5000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private final LinkedList<View> loadedViews = new LinkedList<View>();
	private int currentBufferIndex;
	private int currentAdapterIndex;
	private int mSideBuffer = 2;
	private int nextScreen = INVALID_SCREEN;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float downX;
	private float downY;
	private final int touchSlop;
	private final int maximumVelocity;
	private final float density;
	private boolean touching = false;
	private boolean flowing = false;
	private View recycledView;

	private Adapter adapter;
	private DataSetObserver dataSetObserver;
	private CircleFlowIndicator indicator;
	private OnPageChangeListener pageChangeListener;

	private final Runnable flowTask = new Runnable() {
		@Override
		public void run() {
			if (!touching && isShown() && currentBufferIndex + 1 < loadedViews.size()) {
				snapToScreen(currentBufferIndex + 1);
			}
			scheduleFlow();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * Pages kept as views on each side of the current one; also the dot count of a flow indicator.
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
		if (adapter != null) {
			resetFocus();
		}
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/** Turns to the next page every few seconds while the flow is shown and not touched. */
	public void startFlow() {
		flowing = true;
		scheduleFlow();
	}

	private void scheduleFlow() {
		removeCallbacks(flowTask);
		if (flowing && getWindowToken() != null) {
			postDelayed(flowTask, FLOW_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flowTask);
		super.onDetachedFromWindow();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's pages from the position given to setSelection before (or the first).
	 */
	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null && dataSetObserver != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			dataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					resetFocus();
				}

				@Override
				public void onInvalidated() {
					resetFocus();
				}
			};
			adapter.registerDataSetObserver(dataSetObserver);
		}
		resetFocus();
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	/** Shows the page at the adapter position at once; before setAdapter it is kept for it. */
	@Override
	public void setSelection(int position) {
		currentAdapterIndex = Math.max(0, position);
		if (adapter != null) {
			resetFocus();
		}
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Drops all page views and builds the ones around the current position again. */
	private void resetFocus() {
		scroller.forceFinished(true);
		nextScreen = INVALID_SCREEN;
		loadedViews.clear();
		removeAllViewsInLayout();
		int count = getCount();
		if (count > 0) {
			currentAdapterIndex = Math.min(currentAdapterIndex, count - 1);
			int first = Math.max(0, currentAdapterIndex - mSideBuffer);
			int last = (int) Math.min((long) count - 1, (long) currentAdapterIndex + mSideBuffer);
			for (int i = first; i <= last; i++) {
				loadedViews.addLast(makeAndAddView(i, true, null));
			}
			currentBufferIndex = currentAdapterIndex - first;
		} else {
			currentAdapterIndex = 0;
			currentBufferIndex = 0;
		}
		requestLayout();
		invalidate();
		notifySwitched();
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (child.getParent() == this) {
			removeViewInLayout(child);
		}
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	/** After a page change by one in the direction: drops the far view and loads the new one. */
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		int count = getCount();
		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			if (currentBufferIndex > mSideBuffer) {
				recycledView = loadedViews.removeFirst();
				removeViewInLayout(recycledView);
				currentBufferIndex--;
			}
			long newPosition = (long) currentAdapterIndex + mSideBuffer;
			if (newPosition < count) {
				loadedViews.addLast(makeAndAddView((int) newPosition, true, recycledView));
				recycledView = null;
			}
		} else {
			currentAdapterIndex--;
			currentBufferIndex--;
			if (loadedViews.size() - 1 - currentBufferIndex > mSideBuffer) {
				recycledView = loadedViews.removeLast();
				removeViewInLayout(recycledView);
			}
			int newPosition = currentAdapterIndex - mSideBuffer;
			if (newPosition >= 0) {
				loadedViews.addFirst(makeAndAddView(newPosition, false, recycledView));
				recycledView = null;
				currentBufferIndex++;
			}
		}
		requestLayout();
		notifySwitched();
	}

	private void notifySwitched() {
		if (indicator != null) {
			indicator.onSwitched(currentAdapterIndex);
		}
		if (pageChangeListener != null && !loadedViews.isEmpty()) {
			pageChangeListener.onPageChanged(currentBufferIndex, currentAdapterIndex);
		}
	}

	/** Where the current page starts within the strip, as a scroll offset. */
	int getCurrentScreenScroll() {
		return currentBufferIndex * getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (heightMode != MeasureSpec.EXACTLY) {
			// Every page as high as the flow.
			int exact = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, exact);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// The loaded pages side by side; the flow is scrolled to the current one.
		int left = 0;
		for (View child : loadedViews) {
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		if (scroller.isFinished() && nextScreen == INVALID_SCREEN) {
			scrollTo(currentBufferIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			touching = true;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = Math.abs(ev.getX() - downX);
			float yDiff = Math.abs(ev.getY() - downY);
			if (xDiff > touchSlop && xDiff > yDiff) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = ev.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return touchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (loadedViews.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			touching = true;
			touchState = TOUCH_STATE_REST;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touchState != TOUCH_STATE_SCROLLING) {
				float xDiff = Math.abs(ev.getX() - downX);
				if (xDiff > touchSlop && xDiff > Math.abs(ev.getY() - downY)) {
					touchState = TOUCH_STATE_SCROLLING;
					lastMotionX = ev.getX();
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				int deltaX = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				int maxScroll = (loadedViews.size() - 1) * getWidth();
				int newX = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				float velocityX = velocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY * density && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY * density
						&& currentBufferIndex < loadedViews.size() - 1) {
					snapToScreen(currentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void endTouch() {
		touching = false;
		touchState = TOUCH_STATE_REST;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		// A full interval again after the user let go.
		scheduleFlow();
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		if (loadedViews.isEmpty()) {
			return;
		}
		nextScreen = Math.max(0, Math.min(whichScreen, loadedViews.size() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	/** Steps the page animation once per frame; at its end the views around the new page load. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postOnAnimation(this);
			} else if (nextScreen != INVALID_SCREEN) {
				int direction = nextScreen - currentBufferIndex;
				nextScreen = INVALID_SCREEN;
				for (int i = 0; i < Math.abs(direction); i++) {
					postViewSwitched(Integer.signum(direction));
				}
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled();
		}
	}

	/**
	 * Told after each page change: view is the page's index among the views kept, pos its adapter
	 * position.
	 */
	public interface OnPageChangeListener {
		void onPageChanged(int view, int pos);
	}
}

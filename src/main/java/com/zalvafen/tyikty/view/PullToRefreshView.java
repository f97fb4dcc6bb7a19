package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 *
 * The children given in the layout are the content; the first AdapterView or ScrollView among
 * them (or inside them) decides when the content is at its top or bottom. A header is placed
 * above the content and a footer below it, both outside the visible area; dragging the whole view
 * with scrollTo brings them in. Releasing past the header (footer) height starts the refresh and
 * calls the listener; the host ends it with onHeaderRefreshComplete (onFooterRefreshComplete).
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private static final int PULL_NONE = -1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/** A drag moves the view by this part of the finger's way. */
	private static final float DRAG_RATE = 0.5f;
	private static final int SCROLL_BACK_DURATION = 300;

	private View headerView;
	private View footerView;
	private TextView headerTextView;
	private TextView headerUpdateTextView;
	private TextView footerTextView;
	private ProgressBar headerProgressBar;
	private ProgressBar footerProgressBar;
	private int headerViewHeight;
	private int footerViewHeight;

	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	private int pullState = PULL_NONE;
	private float lastMotionX;
	private float lastMotionY;
	private final int touchSlop;
	private final Scroller scroller;

	protected boolean headerEnabled = true;
	private boolean footerEnabled = true;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
		addHeaderView();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void addHeaderView() {
		headerViewHeight = dp(60);
		LinearLayout header = new LinearLayout(getContext());
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		headerProgressBar.setVisibility(View.GONE);
		header.addView(headerProgressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		headerTextView = new TextView(getContext());
		headerTextView.setText(R.string.pull_to_refresh_pull_label);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerUpdateTextView = new TextView(getContext());
		headerUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		headerUpdateTextView.setVisibility(View.GONE);
		texts.addView(headerTextView);
		texts.addView(headerUpdateTextView);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dp(10);
		header.addView(texts, textParams);
		headerView = header;
		// The header sits above the top edge: the negative margin takes its height back, so the
		// content starts at 0 and only a downward scroll shows the header.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight);
		params.topMargin = -headerViewHeight;
		addView(headerView, 0, params);
	}

	private void addFooterView() {
		footerViewHeight = dp(50);
		LinearLayout footer = new LinearLayout(getContext());
		footer.setOrientation(HORIZONTAL);
		footer.setGravity(Gravity.CENTER);
		footerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		footerProgressBar.setVisibility(View.GONE);
		footer.addView(footerProgressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
		footerTextView = new TextView(getContext());
		footerTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dp(10);
		footer.addView(footerTextView, textParams);
		footerView = footer;
		// A fixed height keeps the footer its size although the content above fills the view; it
		// is laid out just below the bottom edge.
		addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				footerViewHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view made in code gets no onFinishInflate.
		if (footerView == null) {
			addFooterView();
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Content added later (in code) still goes between the header and the footer.
		if (footerView != null && child != footerView && (index < 0 || index > indexOfChild(footerView))) {
			index = indexOfChild(footerView);
		}
		if (child != headerView && index == 0) {
			index = 1;
		}
		super.addView(child, index, params);
	}

	/**
	 * The view whose scroll position tells whether the content is at its top or bottom: the first
	 * AdapterView or ScrollView among the content children and their descendants.
	 */
	private View findScrollTarget() {
		java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView && child.getVisibility() == View.VISIBLE) {
				queue.add(child);
			}
		}
		while (!queue.isEmpty()) {
			View v = queue.poll();
			if (v instanceof AdapterView || v instanceof ScrollView) {
				return v;
			}
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
						queue.add(group.getChildAt(i));
					}
				}
			}
		}
		return null;
	}

	private boolean isContentAtTop() {
		View target = findScrollTarget();
		if (target instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) target;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (target instanceof ScrollView) {
			return target.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View target = findScrollTarget();
		if (target instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) target;
			if (list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (target instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) target;
			View child = scrollView.getChildAt(0);
			return child == null
					|| child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY();
		}
		return true;
	}

	private boolean isRefreshing() {
		return headerState == REFRESHING || footerState == REFRESHING;
	}

	/**
	 * Decides from a vertical move whether this view takes the gesture, and in which direction.
	 */
	private boolean isRefreshViewScroll(float deltaX, float deltaY) {
		if (isRefreshing() || Math.abs(deltaY) < touchSlop || Math.abs(deltaY) < Math.abs(deltaX)) {
			return false;
		}
		if (deltaY > 0 && headerEnabled && isContentAtTop()) {
			pullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && footerEnabled && footerView != null
				&& footerView.getVisibility() == View.VISIBLE && isContentAtBottom()) {
			pullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = e.getRawX();
			lastMotionY = e.getRawY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(e.getRawX() - lastMotionX, e.getRawY() - lastMotionY)) {
				lastMotionY = e.getRawY();
				onRefreshViewScroll(true);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (isRefreshing()) {
			return true;
		}
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing inside took the touch; keep the gesture so a pull can still start.
			lastMotionX = e.getRawX();
			lastMotionY = y;
			pullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE) {
				if (!isRefreshViewScroll(e.getRawX() - lastMotionX, y - lastMotionY)) {
					return true;
				}
				lastMotionY = y;
				onRefreshViewScroll(true);
				return true;
			}
			float deltaY = y - lastMotionY;
			int oldScrollY = getScrollY();
			if (pullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else {
				footerPrepareToRefresh(deltaY);
			}
			if (getScrollY() == 0 && (pullState == PULL_DOWN_STATE ? deltaY < 0 : deltaY > 0)) {
				lastMotionY = y;
			} else {
				// Keep the part of the move that did not yet amount to a whole pixel.
				lastMotionY += (oldScrollY - getScrollY()) / DRAG_RATE;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState != PULL_NONE) {
				onRefreshViewScroll(false);
			}
			if (pullState == PULL_DOWN_STATE) {
				if (-getScrollY() >= headerViewHeight && e.getAction() == MotionEvent.ACTION_UP) {
					headerRefreshing();
				} else {
					smoothScrollTo(0);
				}
			} else if (pullState == PULL_UP_STATE) {
				if (getScrollY() >= footerViewHeight && e.getAction() == MotionEvent.ACTION_UP) {
					footerRefreshing();
				} else {
					smoothScrollTo(0);
				}
			}
			pullState = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	/**
	 * Called when a drag of this view starts (true) and when it ends (false).
	 */
	protected void onRefreshViewScroll(boolean isScroll) {
	}

	private void headerPrepareToRefresh(float deltaY) {
		scroller.forceFinished(true);
		// Pulling down shows the header; the view never scrolls past the top the other way.
		int newScrollY = (int) Math.min(0, getScrollY() - deltaY * DRAG_RATE);
		scrollTo(0, newScrollY);
		if (-newScrollY >= headerViewHeight) {
			if (headerState != RELEASE_TO_REFRESH) {
				headerTextView.setText(R.string.pull_to_refresh_release_label);
				headerState = RELEASE_TO_REFRESH;
			}
		} else if (headerState != PULL_TO_REFRESH) {
			headerTextView.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(float deltaY) {
		scroller.forceFinished(true);
		int newScrollY = (int) Math.max(0, getScrollY() - deltaY * DRAG_RATE);
		scrollTo(0, newScrollY);
		if (newScrollY >= footerViewHeight) {
			if (footerState != RELEASE_TO_REFRESH) {
				footerTextView.setText(R.string.pull_to_refresh_footer_release_label);
				footerState = RELEASE_TO_REFRESH;
			}
		} else if (footerState != PULL_TO_REFRESH) {
			footerTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_REFRESH;
		}
	}

	/** Shows the header in its refreshing state, without telling the listener. */
	private void showHeaderRefreshing() {
		headerState = REFRESHING;
		headerTextView.setText(R.string.pull_to_refresh_refreshing_label);
		headerProgressBar.setVisibility(View.VISIBLE);
		smoothScrollTo(-headerViewHeight);
	}

	private void headerRefreshing() {
		showHeaderRefreshing();
		notifyHeaderRefresh();
	}

	/** Tells the listener that a pull-down started a refresh. */
	protected void notifyHeaderRefresh() {
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** Tells the listener that a pull-up started loading more. */
	protected void notifyFooterRefresh() {
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		footerTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		footerProgressBar.setVisibility(View.VISIBLE);
		smoothScrollTo(footerViewHeight);
		notifyFooterRefresh();
	}

	/** Steps the scroll animation once per frame until the scroller is done. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	private void smoothScrollTo(int y) {
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		int dy = y - getScrollY();
		if (dy == 0) {
			return;
		}
		scroller.startScroll(0, getScrollY(), 0, dy, SCROLL_BACK_DURATION);
		postOnAnimation(scrollStep);
	}

	private void resetHeader() {
		headerState = PULL_TO_REFRESH;
		headerTextView.setText(R.string.pull_to_refresh_pull_label);
		headerProgressBar.setVisibility(View.GONE);
	}

	private void resetFooterState() {
		footerState = PULL_TO_REFRESH;
		if (footerView != null) {
			footerTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			footerProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts header and footer back to their idle states and the content back in place.
	 */
	public void init() {
		resetHeader();
		resetFooterState();
		scroller.forceFinished(true);
		scrollTo(0, 0);
		pullState = PULL_NONE;
	}

	/**
	 * For a first load that the host starts itself: shows the refreshing header until
	 * onHeaderRefreshComplete. The listener is not called.
	 */
	public void initRefresh() {
		init();
		showHeaderRefreshing();
	}

	public void onHeaderRefreshComplete() {
		resetHeader();
		if (footerState != REFRESHING) {
			smoothScrollTo(0);
		}
	}

	/**
	 * @param lastUpdated shown under the header text, e.g. "2014-06-12 10:20:30"
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		resetFooterState();
		if (headerState != REFRESHING) {
			smoothScrollTo(0);
		}
	}

	public void onFooterRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onFooterRefreshComplete();
	}

	private void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null && lastUpdated.length() > 0) {
			headerUpdateTextView.setText(getResources().getString(
					R.string.pull_to_refresh_updated_at, lastUpdated));
			headerUpdateTextView.setVisibility(View.VISIBLE);
		} else {
			headerUpdateTextView.setVisibility(View.GONE);
		}
	}

	public void hideFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}

	public void showFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	public void disableFooterRefresh() {
		footerEnabled = false;
	}

	public void enableFooterRefresh() {
		footerEnabled = true;
	}

	/** Back to the footer's first state: shown, idle and able to load more. */
	public void resetFooter() {
		resetFooterState();
		showFooter();
		enableFooterRefresh();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		onHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		onFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}

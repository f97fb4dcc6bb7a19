package com.zalvafen.tyikty.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.IconPagerAdapter;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle (with the icon
 * of an IconPagerAdapter). Tapping a tab selects its page, and the selected tab is marked by its
 * colour and a line under it that follows the pager while it scrolls. The row scrolls sideways when
 * it is wider than the view.
 *
 * The indicator listens to the pager itself; a listener set with setOnPageChangeListener gets the
 * pager's events through it.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_SELECTED = 0xFFE8380D;
	private static final int COLOR_NORMAL = 0xFF555555;

	private final LinearLayout tabLayout;
	private final Paint indicatorPaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;
	private int scrollPosition;
	private float scrollOffset;
	private Runnable tabSelector;

	/** true: the tabs share the width equally instead of each taking its text's width. */
	protected boolean equalWidths = false;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = (Integer) view.getTag();
			if (viewPager != null) {
				viewPager.setCurrentItem(index);
			} else {
				setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(COLOR_SELECTED);
		indicatorPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Binds the pager. The first binding selects the tab kept by an earlier setCurrentItem (0 if
	 * none); a later one follows the pager's current page.
	 */
	public void setViewPager(ViewPager view) {
		boolean rebinding = viewPager != null;
		if (rebinding) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(this);
			if (rebinding) {
				selectedIndex = viewPager.getCurrentItem();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Builds the tabs again from the pager's adapter, e.g. after its pages changed.
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			int iconResId = 0;
			if (adapter instanceof IconPagerAdapter) {
				iconResId = ((IconPagerAdapter) adapter).getIconResId(i);
			}
			addTab(i, title == null ? "" : title, iconResId);
		}
		if (selectedIndex >= count) {
			selectedIndex = Math.max(0, count - 1);
		}
		scrollPosition = selectedIndex;
		scrollOffset = 0;
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	private void addTab(int index, CharSequence text, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setTag(index);
		tab.setFocusable(true);
		tab.setOnClickListener(tabClickListener);
		tab.setText(text);
		tab.setSingleLine(true);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(dp(14), dp(8), dp(14), dp(8));
		tab.setMinHeight(dp(40));
		tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { COLOR_SELECTED, COLOR_NORMAL }));
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		LinearLayout.LayoutParams params;
		if (equalWidths) {
			params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} else {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		tabLayout.addView(tab, params);
	}

	/**
	 * Selects the tab and, once bound, the pager's page. Before setViewPager only the tab index is
	 * kept.
	 */
	public void setCurrentItem(int item) {
		selectedIndex = item;
		if (viewPager != null && viewPager.getAdapter() != null
				&& item < viewPager.getAdapter().getCount() && viewPager.getCurrentItem() != item) {
			viewPager.setCurrentItem(item);
		}
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		if (count > 0 && item < count) {
			animateToTab(item);
		}
		invalidate();
	}

	/** Scrolls the row so that the tab is centred, after the next layout pass. */
	private void animateToTab(final int position) {
		final View tab = tabLayout.getChildAt(position);
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			public void run() {
				int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
				smoothScrollTo(scrollX, 0);
				tabSelector = null;
			}
		};
		post(tabSelector);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			scrollPosition = selectedIndex;
			scrollOffset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = tabLayout.getChildCount();
		if (count == 0 || scrollPosition >= count) {
			return;
		}
		// The line runs under the current tab and slides towards the next one while the pager
		// is between them.
		View current = tabLayout.getChildAt(scrollPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (scrollOffset > 0 && scrollPosition + 1 < count) {
			View next = tabLayout.getChildAt(scrollPosition + 1);
			left += scrollOffset * (next.getLeft() - left);
			right += scrollOffset * (next.getRight() - right);
		}
		int bottom = tabLayout.getBottom();
		canvas.drawRect(tabLayout.getLeft() + left, bottom - dp(3), tabLayout.getLeft() + right,
				bottom, indicatorPaint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (tabLayout.getChildCount() > selectedIndex) {
			animateToTab(selectedIndex);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
			tabSelector = null;
		}
	}
}

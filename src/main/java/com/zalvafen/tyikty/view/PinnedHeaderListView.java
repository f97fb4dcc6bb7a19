/*
 * Keeps the current section's header drawn pinned at the top of a ListView. The list is its own
 * scroll listener. onScroll asks the adapter for the first visible item's section and gets and
 * lays out that header. It then works out an offset so that an incoming section header pushes the
 * pinned one up, and hides real header rows that have scrolled past the top. dispatchDraw paints
 * the pinned header over the children. The adapter must implement PinnedSectionedHeaderAdapter.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private PinnedSectionedHeaderAdapter adapter;
	
	private View headerView;
	private boolean pinHeaders = true;
	private int headerPosition = 0;
	private float headerOffset;

	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers this view for its own onScroll callbacks, which drive the pinned header.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}
	
	private View obtainHeaderView(int position, View convertView) {
		// The header is measured and laid out again only when the section changes or there is no
		// earlier view to reuse.
		boolean shouldLayout = (position != headerPosition || convertView == null);
		
		View view = adapter.getHeaderView(position, convertView, this);
		if (shouldLayout)
			measureAndLayout(view);
		headerPosition = position;
		return view;
	}
	
	private void measureAndLayout(View view) {
		if (view.isLayoutRequested()) {
			int requestedWidth = getWidth();
			int requestedHeight = 0;
			
			int widthSpec = MeasureSpec.makeMeasureSpec(requestedWidth, MeasureSpec.EXACTLY);
			
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			
			// A fixed positive height is measured exactly; otherwise the header is measured
			// unconstrained to get its natural height.
			if (layoutParams != null && layoutParams.height > 0) {
				int heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
				view.measure(widthSpec, heightSpec);
			} else {
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(widthSpec, unspecified);
			}
			requestedHeight = view.getMeasuredHeight();
			view.layout(0, 0, requestedWidth, requestedHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.adapter == null || !pinHeaders || headerView == null)
			return;
		
		int saveCount = canvas.save();
		// headerOffset is zero or negative, so this shifts the header up; the clip keeps drawing
		// within one header height.
		canvas.translate(0, headerOffset);
		canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
		
		headerView.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter == null || !pinHeaders)
			return;
		
		int section = adapter.getSectionForPosition(firstVisibleItem);
		
		headerView = obtainHeaderView(section, headerView);
		headerOffset = 0.0f;
		
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (adapter.isSectionHeader(i)) {
				View header = getChildAt(i - firstVisibleItem);
				float headerTop = header.getTop();
				float pinnedHeaderHeight = headerView.getMeasuredHeight();
				header.setVisibility(VISIBLE);
				// Example: pinned height 40, next header top 30 and header height 40 give an
				// offset of -10, so the pinned header is drawn 10 px higher. A header at or above
				// the top is hidden, because the pinned copy covers it.
				if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
					headerOffset = headerTop - header.getHeight();
				} else if (headerTop <= 0) {
					header.setVisibility(INVISIBLE);
				}
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast throws ClassCastException for an adapter that does not implement
		// PinnedSectionedHeaderAdapter.
		this.adapter = (PinnedSectionedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	public interface PinnedSectionedHeaderAdapter {
		public int getSectionForPosition(int position);

		public View getHeaderView(int position, View convertView, ViewGroup parent);

		public boolean isSectionHeader(int position);
	}
}

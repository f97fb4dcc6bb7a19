package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshView whose listeners get this type, whose pull-down can be switched off, and which
 * reports when a drag of the view itself starts and ends (so a host can hide floating headers
 * meanwhile).
 */
public class PullToRefreshView2 extends PullToRefreshView {

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private OnIsRefreshViewScrollListener onIsRefreshViewScrollListener;

	public PullToRefreshView2(Context context) {
		super(context);
	}

	public PullToRefreshView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false: pulling down no longer shows the header nor refreshes.
	 */
	public void setHeaderViewEnable(boolean enable) {
		headerEnabled = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		onHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		onFooterRefreshListener = footerRefreshListener;
	}

	public void setOnIsRefreshViewScrollListener(OnIsRefreshViewScrollListener listener) {
		onIsRefreshViewScrollListener = listener;
	}

	@Override
	protected void notifyHeaderRefresh() {
		super.notifyHeaderRefresh();
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void notifyFooterRefresh() {
		super.notifyFooterRefresh();
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	@Override
	protected void onRefreshViewScroll(boolean isScroll) {
		if (onIsRefreshViewScrollListener != null) {
			onIsRefreshViewScrollListener.onIsRefreshViewScroll(isScroll);
		}
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView2 view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView2 view);
	}

	public interface OnIsRefreshViewScrollListener {
		public void onIsRefreshViewScroll(boolean isScroll);
	}
}

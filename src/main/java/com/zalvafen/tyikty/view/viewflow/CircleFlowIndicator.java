package com.zalvafen.tyikty.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewFlow, one per page (the flow's getViewsCount), with the dot of the
 * current page filled in; it slides between dots while the flow is dragged.
 */
public class CircleFlowIndicator extends View {

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 6 * density;
		inactivePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setColor(0xFFCCCCCC);
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(0xFFE8380D);
	}

	/** Called by ViewFlow.setFlowIndicator. */
	void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		requestLayout();
		invalidate();
	}

	/** The flow turned to the page at this adapter position. */
	void onSwitched(int position) {
		currentPosition = position;
		invalidate();
	}

	/** The flow moved; the filled dot follows it. */
	void onScrolled() {
		invalidate();
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		float step = 2 * radius + spacing;
		float total = count * 2 * radius + (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * step, cy, radius, inactivePaint);
		}
		// Part of a page the flow is dragged away from the current one (-1..1).
		float fraction = 0;
		if (viewFlow.getWidth() > 0) {
			fraction = (viewFlow.getScrollX() - viewFlow.getCurrentScreenScroll()) / (float) viewFlow.getWidth();
		}
		float position = (currentPosition % count) + fraction;
		if (position < 0) {
			position += count;
		}
		if (position > count - 1) {
			// Between the last dot and the first: drawn at the nearer end.
			position = position - (count - 1) > 0.5f ? 0 : count - 1;
		}
		canvas.drawCircle(left + radius + position * step, cy, radius, activePaint);
	}
}

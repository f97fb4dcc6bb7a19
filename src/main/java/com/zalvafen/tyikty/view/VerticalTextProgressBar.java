package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Vertical bar that fills from the bottom by progress / max and draws its text (such as "62.5%")
 * just above the filled part, or inside it near the top when there is no room above.
 */
public class VerticalTextProgressBar extends ProgressBar {

	private final Paint trackPaint = new Paint();
	private final Paint barPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private String text = "";

	public VerticalTextProgressBar(Context context) {
		this(context, null);
	}

	public VerticalTextProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style makes the bar determinate, so it keeps its progress.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public VerticalTextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setIndeterminate(false);
		trackPaint.setColor(0xFFE5E5E5);
		barPaint.setColor(0xFFE8380D);
		textPaint.setColor(0xFF333333);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public synchronized void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content: 40 x 120 dp
		int width = resolveSize(dp(40), widthMeasureSpec);
		int height = resolveSize(dp(120), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Drawn here in full; the ProgressBar's own drawable is horizontal or a spinner.
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		float fraction = getMax() > 0 ? Math.min(1f, Math.max(0f, getProgress() / (float) getMax())) : 0f;
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		int textSpace = textBounds.height() + dp(4);
		// The bar is narrower than the view and centred; the text above it may be wider.
		int barWidth = Math.max(1, (right - left) / 2);
		int barLeft = left + (right - left - barWidth) / 2;
		int barTop = top + textSpace;
		int fillTop = (int) (bottom - (bottom - barTop) * fraction);
		canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, trackPaint);
		canvas.drawRect(barLeft, fillTop, barLeft + barWidth, bottom, barPaint);
		if (text.length() > 0) {
			float x = left + (right - left) / 2f - textBounds.exactCenterX();
			float baseline = fillTop - dp(2) - textBounds.bottom;
			if (baseline - textBounds.height() < top) {
				// No room above a full bar: the text goes inside it, in white.
				textPaint.setColor(Color.WHITE);
				baseline = fillTop + dp(2) - textBounds.top;
			} else {
				textPaint.setColor(0xFF333333);
			}
			canvas.drawText(text, x, baseline, textPaint);
		}
	}
}

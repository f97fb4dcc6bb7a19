/*
 * ProgressBar that draws its progress as a text label centred on the bar; setProgress rebuilds the
 * label, and onDraw measures and centres it on each draw.
 */
package com.zalvafen.tyikty.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	private Paint textPaint;
	private String text;
	private Context context;

	public TextProgressBar(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.context = context;
		initPaint();
	}
	
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		// 文字大小的尺寸资源
		textPaint.setTextSize(context.getResources().getDimension(2131361798));
	}
	
	private void updateText(int progress) {
		// The label is the progress number followed by a fixed suffix character.
		text = progress + "票";
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect baseRect = new Rect();
		
		textPaint.getTextBounds(text, 0, text.length(), baseRect);
		
		// Shifts the text so its measured bounds centre on the view. Example: width 200, height
		// 40, bounds centred at (30, -10) give x = 70, y = 30; centreY is negative since bounds
		// are measured from the baseline.
		final int x = getWidth()/2 - baseRect.centerX();
		final int y = getHeight()/2 - baseRect.centerY();

		canvas.drawText(text, x, y, textPaint);
	}

	@Override
	public void setProgress(int progress) {
		// Text changes before super.setProgress, which may redraw, so the draw shows the new
		// value.
		updateText(progress);
		super.setProgress(progress);
	}
}

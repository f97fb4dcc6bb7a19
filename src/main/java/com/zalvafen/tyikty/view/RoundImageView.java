/*
 * ImageView that clips its drawing to a rounded rectangle by compositing through two offscreen
 * layers; the clip bounds follow each layout.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final RectF bounds = new RectF();
	/**
	 * Starts as 6 dp, turned into pixels in initPaints; with density 2 it becomes 12. setRectAdius
	 * takes pixels unscaled.
	 */
	private float cornerRadius = 6;
	private final Paint maskPaint = new Paint();
	private final Paint fillPaint = new Paint();

	public RoundImageView(Context context) {
		super(context);
		initPaints();
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		maskPaint.setAntiAlias(true);

		// SRC_IN keeps image pixels only where the layer beneath already has paint, which is the
		// white rounded shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFFFFFFF);
		cornerRadius *= getResources().getDisplayMetrics().density;
	}

	@Override
	public void draw(Canvas canvas) {
		// Outer layer holds the white rounded shape; restoring the inner image layer applies
		// maskPaint so only pixels inside the shape survive.
		canvas.saveLayer(bounds, fillPaint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

		canvas.saveLayer(bounds, maskPaint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		super.draw(canvas);
		
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// bounds stays empty until the first layout, so the layers cover nothing before then.
		int w = getWidth();
		int h = getHeight();
		bounds.set(0, 0, w, h);
	}
	
	public void setRectAdius(float cornerRadius){
		this.cornerRadius = cornerRadius;
		invalidate();
	}
}

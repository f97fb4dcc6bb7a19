/*
 * Slide switch drawn from three bitmaps read at styled attribute indexes 0, 1 and 2: the on
 * background, the off background and the thumb. While dragging the thumb follows the finger; on
 * release the side of the midpoint decides the state, and the change listener runs only when the
 * state really changes. onDraw picks background and thumb position from currentX, isDragging,
 * wasClicked and isChecked. onClick and setCheck change the state without calling the listener.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvafen.tyikty.R;

public class SlipButton extends View implements View.OnTouchListener, View.OnClickListener {
	
	public interface OnChangedListener {   
	    abstract void onChanged(boolean isChecked);   
	}
	
	private boolean isChecked = false;
	private boolean initialChecked;
	/**
	 * True between an accepted ACTION_DOWN and ACTION_UP or CANCEL.
	 */
	private boolean isDragging = false;
	private boolean hasChangeListener = false;
	/**
	 * Once set by onClick, onDraw ends by placing thumb and background from isChecked, over any
	 * drag position.
	 */
	private boolean wasClicked = false;
	
	
	private Bitmap backgroundBitmap;  
    private Bitmap thumbBitmap;           //滑动块图片   
    private Rect onRect, offRect;       //滑动块开、关时的位置  
    private Bitmap offBitmap;
    private float currentX;           //滑动时手指的横坐标  
    private float downX;   
    private OnChangedListener onChangedListener;
    
    private Drawable backgroundDrawable = null;
    private Drawable offDrawable = null;
    private Drawable thumbDrawable = null;
    
    public SlipButton(Context context, AttributeSet attrs, int defStyle) {   
        super(context, attrs, defStyle);  
        // The three drawables must be BitmapDrawables, since loadBitmaps casts them and reads
        // their bitmaps.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.styleableGroupT);
        backgroundDrawable = typedArray.getDrawable(0);
        offDrawable = typedArray.getDrawable(1);
        thumbDrawable = typedArray.getDrawable(2);
        typedArray.recycle();
        loadBitmaps(backgroundDrawable, offDrawable, thumbDrawable);
    }   
  
    public SlipButton(Context context, AttributeSet attrs) {   
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.styleableGroupT);
        backgroundDrawable = typedArray.getDrawable(0);
        offDrawable = typedArray.getDrawable(1);
        thumbDrawable = typedArray.getDrawable(2);
        typedArray.recycle();
        loadBitmaps(backgroundDrawable, offDrawable, thumbDrawable);
	}

	public SlipButton(Context context) {
		super(context);
	}
	
	/**
	 * offRect sits at the left edge and onRect at the right edge of the off background. Example:
	 * background 100 px wide, thumb 40 px gives onRect.left = 60.
	 */
	private void loadBitmaps(Drawable backgroundDrawable, Drawable offDrawable, Drawable thumbDrawable) {
		BitmapDrawable bgDrawable = (BitmapDrawable)backgroundDrawable;
		BitmapDrawable offBgDrawable = (BitmapDrawable)offDrawable;
		BitmapDrawable thumb = (BitmapDrawable)thumbDrawable;
        backgroundBitmap = bgDrawable.getBitmap();
        offBitmap = offBgDrawable.getBitmap();
        thumbBitmap = thumb.getBitmap();
        System.out.println(thumbDrawable.getIntrinsicWidth()+"---------------"+thumbBitmap.getWidth());
        offRect = new Rect(0, 0,thumbBitmap.getWidth(),thumbBitmap.getHeight());
        onRect = new Rect(offBitmap.getWidth()-thumbBitmap.getWidth(), 0,offBitmap.getWidth(),thumbBitmap.getHeight());
        setOnTouchListener(this);
        setOnClickListener(this);
    }
    
    public void setOnChangedListener(OnChangedListener listener) {
		// The flag guards the call in onTouch, so onChanged runs only after a listener is set.
		hasChangeListener = true;
		onChangedListener = listener;
	}
    
    @Override
	public void onClick(View v) {
    	wasClicked = true;
    	invalidate();
	 	if(isChecked){
	 		isChecked = false;
	 	}else{
	 		isChecked = true;
	 	}
	}

	@Override
	protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);
        // Matrix定义图形变换的矩阵   
        Matrix matrix = new Matrix();   
        Paint paint = new Paint();   
        float x = 0;   
        
        // Background follows which half currentX lies in; background 100 px and currentX 30 picks
        // the off bitmap. Later branches may paint over it, and the last background drawn before
        // the thumb shows.
        if (currentX < (backgroundBitmap.getWidth()/2)) {   
            x = currentX - thumbBitmap.getWidth()/2;
            //背景图   
            canvas.drawBitmap(offBitmap, matrix, paint);   
        } else {   
            x = backgroundBitmap.getWidth()-thumbBitmap.getWidth()/2;
            //背景图   
            canvas.drawBitmap(backgroundBitmap, matrix, paint);   
        }
        
        // Thumb centre follows the finger: x is currentX minus half the thumb width, held at the
        // right end past the width and at 0 left of the view.
        if(isDragging){
        	if (currentX >= backgroundBitmap.getWidth()){
        		x = backgroundBitmap.getWidth()-thumbBitmap.getWidth()/2;
        	} else if (currentX < 0) {
        		x = 0;   
        	} else {   
        		x = currentX - thumbBitmap.getWidth()/2;
            }
        }else{
        	// At rest the thumb snaps to the end for isChecked and the matching background is
        	// redrawn.
        	if(!wasClicked){
        		if (isChecked) {   
	        		x = onRect.left;
	        		canvas.drawBitmap(backgroundBitmap, matrix, paint);
	        	} else {
	        		x = offRect.left;
	        		canvas.drawBitmap(offBitmap, matrix, paint);
	        	}
        	}
        }
        if (wasClicked) {   
    		if (isChecked) {   
    			x = onRect.left;
        		canvas.drawBitmap(backgroundBitmap, matrix, paint);
        	} else {  
        		x = offRect.left;
        		canvas.drawBitmap(offBitmap, matrix, paint);
        	}
    	} 
        // Keeps the thumb inside the background. Example: background 100, thumb 40, currentX 90
        // while dragging gives x = 70, clamped to 60.
        if (x < 0) {   
        	x = 0;   
        } else if (x > backgroundBitmap.getWidth() - thumbBitmap.getWidth()) {   
        	x = backgroundBitmap.getWidth() - thumbBitmap.getWidth();   
        }
        //开关按钮   
        canvas.drawBitmap(thumbBitmap, x,0 , paint);
        
    }
	
	@Override   
    public boolean onTouch(View v, MotionEvent event) {   
        switch (event.getAction()) {   
        case MotionEvent.ACTION_MOVE:   
            currentX = event.getX();
            break;   
        case MotionEvent.ACTION_DOWN:  
        	// A touch outside the background bitmap starts no drag and triggers no redraw.
        	if (event.getX()> backgroundBitmap.getWidth() || event.getY()> backgroundBitmap.getHeight()) {   
                return false;   
            }
            isDragging = true;
            downX = event.getX();
            currentX = downX;
            break;   
        case MotionEvent.ACTION_UP:
        	isDragging = false;
            // Releasing at or right of the midpoint turns the switch on, else off. Example: width
            // 100, thumb 40, release at 55 sets it on and currentX to 80, so onDraw picks the on
            // background.
            boolean LastChoose = isChecked;   
            //根据滑动后的位置修改开关状态   
            if (event.getX() >= (backgroundBitmap.getWidth()/2)) {   
                currentX = backgroundBitmap.getWidth()-thumbBitmap.getWidth()/2;
                isChecked = true;   
            } else {   
                currentX = currentX-(thumbBitmap.getWidth()/2);
                isChecked = false;   
            }
            // A drag ending on the same side it started leaves the listener silent.
            if (hasChangeListener) {   
                if(LastChoose != isChecked){  
                	onChangedListener.onChanged(isChecked);
                }  
            }  
            break;
        case MotionEvent.ACTION_CANCEL:
        	isDragging = false;
            boolean LastChoose1 = isChecked;  
            //根据滑动后的位置修改开关状态   
            if (currentX >= (backgroundBitmap.getWidth()/2)) {   
                currentX = backgroundBitmap.getWidth()-thumbBitmap.getWidth()/2;
                isChecked = true;   
            } else {   
                currentX = currentX-(thumbBitmap.getWidth()/2);
                isChecked = false;   
            }  
            if (hasChangeListener) {   
                if(LastChoose1 != isChecked){  
                	onChangedListener.onChanged(isChecked);
                }  
            }
            break;   
        default:
        	break;
        }
        invalidate();  // 刷新界面
        return true;
    }

	/**
	 * Sets the state without calling the listener or invalidate; the switch shows it at its next
	 * redraw.
	 */
	public void setCheck(boolean isCheck) {
		this.initialChecked = isCheck;
		isChecked = initialChecked;
	}
}

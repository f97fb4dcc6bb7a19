/*
 * Keeps a vertical scroll container from taking over gestures that are mainly horizontal, so
 * horizontally scrolling children keep the touch stream. From each ACTION_DOWN it adds up the
 * absolute X and Y travel of every move, and once X travel is larger it refuses to intercept;
 * otherwise the superclass decides.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ScrollView，做滑动冲突处理
 */
public class MyScrollView extends TelecomScrollView {

    /**
     * X偏移总量
     */
    private float totalDeltaX;

    /**
     * Y偏移总量
     */
    private float totalDeltaY;

    /**
     * 上一个Action的X坐标
     */
    private float lastX;

    /**
     * 上一个Action的Y坐标
     */
    private float lastY;


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下事件，重置偏移量
                totalDeltaX = totalDeltaY = 0;
                // The down point is the base for the first move's delta.
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                //累加偏移量
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);

                //保存上一次触点的位置
                lastX = x;
                lastY = y;

                //若X轴的偏移量大于Y轴，则表示左右滑动
                if (totalDeltaX > totalDeltaY) {
                    // Example: moves of (10, 3) then (5, 4) give totals of 15 and 7, so the
                    // gesture stays with the child.
                    return false;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


}

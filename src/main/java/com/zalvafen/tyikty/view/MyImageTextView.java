/*
 * Icon-and-label pair inflated from ms_imagetext, set up from the styleableGroupH attributes at
 * creation and changeable later through setters. A touch down marks both children selected and an
 * up or cancel clears it, so their selector drawables and colours can show a pressed look.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;

public class MyImageTextView extends LinearLayout {
	private final String tag = "MyImageTextView";
	private ImageView iconView;
	private TextView labelView;
	private String text;
	private int iconResId;
	private ColorStateList textColors;

	public MyImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.ms_imagetext, this);
		iconView = (ImageView) findViewById(R.id.iv_hdflag);
		labelView = (TextView) findViewById(R.id.tv_hdflag);

		// Attributes are read by index: 0 is the label text, 1 the icon resource (0 when absent),
		// 2 the text colour list; without a colour list the layout's own colour stays.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.styleableGroupH);
		text = ta.getString(0);
		iconResId = ta.getResourceId(1, 0);
		textColors = ta.getColorStateList(2);

		// Recycled after reading, once the values are already copied into fields.
		ta.recycle();
		iconView.setBackgroundResource(iconResId);
		labelView.setText(text);
		if (textColors != null) {
			labelView.setTextColor(textColors);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ULog.debug("event = " + event.getAction());
		// Later events of a gesture reach this method only if super returned true for ACTION_DOWN,
		// as View does for clickable views; the result of super is returned unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ULog.debug("ACTION_DOWN");
			iconView.setSelected(true);
			labelView.setSelected(true);
			break;
		case MotionEvent.ACTION_UP:
			ULog.debug("ACTION_UP");
			iconView.setSelected(false);
			labelView.setSelected(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			ULog.debug("ACTION_CANCEL");
			iconView.setSelected(false);
			labelView.setSelected(false);
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置imagetext文字
	 * 
	 * @param text
	 */
	public void setImageText(String text) {
		labelView.setText(text);
	}

	/**
	 * 设置背景icon
	 */
	public void setImageBackgroundRes(int resId) {
		iconView.setBackgroundResource(resId);
	}

	/**
	 * 设置text颜色
	 * 
	 * @param colorStateList
	 */
	public void setImageTextColor(ColorStateList colorStateList) {
		labelView.setTextColor(colorStateList);
	}

}

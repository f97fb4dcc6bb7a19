/*
 * Button whose one- and two-argument constructors pass the same fixed default-style value to the
 * three-argument constructor, so code and XML creation share styling.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TelecomButton extends Button{

	// 默认按钮样式属性
	public TelecomButton(Context context) {
		this(context, null, 2130772023);
	}
	
	public TelecomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772023);
	}

	public TelecomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

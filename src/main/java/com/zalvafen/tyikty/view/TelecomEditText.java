/*
 * EditText whose shorter constructors pass one fixed default-style value to the three-argument
 * constructor, so code and XML creation share default styling.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TelecomEditText extends EditText{

	// 默认输入框样式属性
	public TelecomEditText(Context context) {
		this(context, null, 2130772024);
	}
	
	public TelecomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772024);
	}

	public TelecomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

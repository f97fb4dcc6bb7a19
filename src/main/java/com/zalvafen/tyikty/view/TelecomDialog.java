/*
 * Dialog with one constructor that applies a given theme and attribute-set constructors chaining
 * to one that builds the dialog from the context.
 */
package com.zalvafen.tyikty.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

public class TelecomDialog extends Dialog{
	public TelecomDialog(Context context, int theme) {
		super(context, theme);
	}
	
	// 默认对话框样式属性
	public TelecomDialog(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772022);
	}

	public TelecomDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context);
	}
}

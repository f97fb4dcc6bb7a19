/*
 * ScrollView whose shorter constructors pass one fixed default-style value to the three-argument
 * constructor, so code and XML creation share default styling.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TelecomScrollView extends ScrollView{

	// 默认滚动视图样式属性
	public TelecomScrollView(Context context) {
		this(context, null, 2130772025);
	}
	
	public TelecomScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772025);
	}

	public TelecomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

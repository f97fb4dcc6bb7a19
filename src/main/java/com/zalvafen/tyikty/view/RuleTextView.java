/*
 * LinearLayout subclass that can be built in code or inflated from XML and exposes setText taking
 * a list of string maps.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class RuleTextView extends LinearLayout{
	public RuleTextView(Context context) {
		super(context);
	}
	
	public RuleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setText(ArrayList<HashMap<String,String>> alRuleList){
	}
}

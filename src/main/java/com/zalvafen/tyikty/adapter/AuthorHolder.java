/*
 * Caches the views of one home live row for HomeVarietyAdapter, which assigns them after inflating
 * the row and reuses them through its tag.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

public class AuthorHolder {

	MyImageView cover;
	TextView title;
	TextView timeRange;
	TextView actionButton;
	TextView extraText;
	final HomeVarietyAdapter adapter;
	RelativeLayout coverLayout;
	boolean booked;

	public AuthorHolder(HomeVarietyAdapter adapter){
		this.adapter = adapter;
		this.booked = false;
	}
}

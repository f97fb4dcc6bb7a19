package com.zalvafen.tyikty.view.adp;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * View holder for one two-cell row, kept as the row's tag so lookups happen once.
 */
class Pic6Adapter$ViewItem {

	final Pic6Adapter adapter;

	Pic6Adapter$ViewItem(Pic6Adapter pic6adater) {
		super();
		adapter = pic6adater;
	}

	public MyImageView image1;
	public MyImageView image2;

	public TextView title1;
	public TextView title2;

	public RelativeLayout layout1;
	public RelativeLayout layout2;
}

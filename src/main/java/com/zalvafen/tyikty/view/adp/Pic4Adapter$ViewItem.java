package com.zalvafen.tyikty.view.adp;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * View holder for one four-cell row. It is stored as the row's tag, so findViewById runs only when
 * the row is inflated.
 */
class Pic4Adapter$ViewItem {

	final Pic4Adapter adapter;

	Pic4Adapter$ViewItem(Pic4Adapter pic4adater) {
		super();
		adapter = pic4adater;
	}

	public MyImageView image1;
	public MyImageView image2;
	public MyImageView image3;
	public MyImageView image4;

	public TextView title1;
	public TextView title2;
	public TextView title3;
	public TextView title4;

	public RelativeLayout layout1;
	public RelativeLayout layout2;
	public RelativeLayout layout3;
	public RelativeLayout layout4;
}

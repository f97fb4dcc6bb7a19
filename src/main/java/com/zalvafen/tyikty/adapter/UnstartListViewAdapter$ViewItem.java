package com.zalvafen.tyikty.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Views of one schedule row, kept as the row's tag.
 */
class UnstartListViewAdapter$ViewItem {
	public MyImageView image;

	public TextView title;

	public TextView startTime;

	public TextView endTime;

	public ImageView liveTag;
	final UnstartListViewAdapter adapter;

	UnstartListViewAdapter$ViewItem(
			UnstartListViewAdapter unstartlistviewadapter) {

		adapter = unstartlistviewadapter;
	}
}

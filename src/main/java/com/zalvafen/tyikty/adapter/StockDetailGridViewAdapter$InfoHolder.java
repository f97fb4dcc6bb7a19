package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Caches the poster and title of one grid cell. It is stored as the cell's tag.
 */
class StockDetailGridViewAdapter$InfoHolder {
	MyImageView image;
	TextView title;
	final StockDetailGridViewAdapter adapter;

	StockDetailGridViewAdapter$InfoHolder(
			StockDetailGridViewAdapter gridviewadapter) {
		adapter = gridviewadapter;
	}
}

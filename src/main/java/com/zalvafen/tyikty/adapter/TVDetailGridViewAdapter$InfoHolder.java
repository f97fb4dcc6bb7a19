package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Caches the poster, title and aspect views of one grid cell, stored as its tag.
 */
class TVDetailGridViewAdapter$InfoHolder {
	MyImageView image;
	TextView title;
	TextView aspect;
	final TVDetailGridViewAdapter adapter;

	TVDetailGridViewAdapter$InfoHolder(
			TVDetailGridViewAdapter tvdetailgridviewadapter) {
		adapter = tvdetailgridviewadapter;
	}
}

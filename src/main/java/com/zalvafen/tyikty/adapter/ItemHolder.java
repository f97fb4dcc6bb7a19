/*
 * Caches the cover, title, status and join views of one InteractiveListAdapter row between binds.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

final class ItemHolder {
	MyImageView coverImage;
	TextView titleView;
	TextView statusView;
	TextView  activityJoinView;
	final InteractiveListAdapter adapter;

	ItemHolder(InteractiveListAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}

/*
 * Caches the title, description and cover views of one list row for reuse by InfoListViewAdapter.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

final class InfoListItemHolder {
	MyImageView coverImage;
	TextView titleView;
	TextView descriptionView;
	final InfoListViewAdapter adapter;

	InfoListItemHolder(InfoListViewAdapter adapter) {
		this.adapter = adapter;
	}
}

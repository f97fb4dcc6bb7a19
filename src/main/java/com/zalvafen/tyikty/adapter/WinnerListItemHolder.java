/*
 * Keeps the title, status image, live name and action button views of one winner row for reuse by
 * InteractiveWinListAdapter.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class WinnerListItemHolder {
	TextView titleView;
	ImageView statusImage;
	TextView liveNameView;
	Button actionButton;
	final InteractiveWinListAdapter adapter;

	WinnerListItemHolder(InteractiveWinListAdapter adapter) {
		this.adapter = adapter;
	}
}

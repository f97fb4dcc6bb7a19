/*
 * Holds the title, description, cover image and aspect image views of one inflated grid item, so
 * InfoGridViewAdapter can rebind a recycled row without looking the views up again.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

final class InfoGridItemHolder {
	MyImageView aspectImage;
	MyImageView coverImage;
	TextView titleView;
	TextView descriptionView;
	final InfoGridViewAdapter adapter;

	InfoGridItemHolder(InfoGridViewAdapter adapter) {
		this.adapter = adapter;
	}
}

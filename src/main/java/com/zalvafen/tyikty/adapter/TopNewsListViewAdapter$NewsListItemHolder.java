package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * The first group of views belongs to the headline row and the second to the other rows. Only icon
 * is used by both.
 */
class TopNewsListViewAdapter$NewsListItemHolder {

	RelativeLayout rootLayout;
	TextView titleView;
	TextView summaryView;
	TextView rankView;
	ImageView icon;
	TextView title;
	TextView description;
	TextView subscript;
	TextView subscriptTag;
	View subscriptContainer;
	TextView subscriptText;
	MyImageView cover;
	TextView indexView;
	final TopNewsListViewAdapter adapter;

	TopNewsListViewAdapter$NewsListItemHolder(
			TopNewsListViewAdapter topnewslistviewadapter) {

		adapter = topnewslistviewadapter;
	}
}

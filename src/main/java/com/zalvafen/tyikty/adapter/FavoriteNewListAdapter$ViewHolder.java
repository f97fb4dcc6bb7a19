package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Row views cached in the row's tag. The adapter reference is stored but not read.
 */
class FavoriteNewListAdapter$ViewHolder {
	CheckBox mCheckActive;
	MyImageView mNetworkImageView;
	TextView mTitle;
	TextView mTime;
	TextView mType;
	View mLineBottom;
	final FavoriteNewListAdapter adapter;
	FavoriteNewListAdapter$ViewHolder(FavoriteNewListAdapter adapter)
	{
		this.adapter=adapter;
	}
}

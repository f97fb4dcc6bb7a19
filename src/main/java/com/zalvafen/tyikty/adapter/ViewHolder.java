/*
 * Caches the row views of HistoryNewListAdapter, which fills the fields after inflating a row and
 * reuses the holder through its tag.
 */
package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

class ViewHolder {
	final HistoryNewListAdapter adapter;
	CheckBox checkBox;
	MyImageView image;
	TextView title;
	TextView timeText;
    View divider;
	TextView textView;
    ViewHolder(HistoryNewListAdapter adapter){
		this.adapter=adapter;
	}
}

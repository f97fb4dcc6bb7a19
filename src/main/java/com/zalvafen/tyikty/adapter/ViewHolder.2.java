package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

/**
 * Holds a single TextView for a list row.
 */
class ViewHolder {
	TextView textView;
}

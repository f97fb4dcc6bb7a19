/*
 * Holds the child views of one grid cell, found once by HomeGridViewAdapter and kept in the cell's
 * tag for reuse.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * 首页列表项控件
 */
class InfoHolder {
	RelativeLayout layout;
	MyImageView image;
	TextView title;
	TextView time;
	TextView tag;
	SeekBar progressFirst;
	SeekBar progressSecond;

}

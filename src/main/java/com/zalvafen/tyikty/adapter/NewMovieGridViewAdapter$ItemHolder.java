package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Views of one grid cell, found once at inflation and reused through the view tag.
 */
final class NewMovieGridViewAdapter$ItemHolder
{
    MyImageView image;
    TextView titleView;
    TextView aspectView;
    final NewMovieGridViewAdapter adapter;

    NewMovieGridViewAdapter$ItemHolder(NewMovieGridViewAdapter adapter)
    {
        this.adapter = adapter;
    }
}

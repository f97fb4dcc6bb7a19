/*
 * Keeps one movie cell's image and title views, with the owning MovieListAdapter, for reuse
 * through the view tag.
 */
package com.zalvafen.tyikty.fragment.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * 
 * @ClassName MovieViewHolder
 * @Declaration 电影列表项控件
 *
 */
class MovieViewHolder {
    public MyImageView image;
    public TextView    title;
    final MovieListAdapter adapter;
    MovieViewHolder(MovieListAdapter adapter) {
        
        this.adapter = adapter;
    }
}

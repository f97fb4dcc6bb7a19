package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Cached subviews of a search result row, stored as the row's tag. extraView is bound but getView
 * always hides it.
 */
public class SearchResultFregmentAdapter$ViewHolder {
        public TextView titleView;
        public MyImageView imageView;
        public TextView extraView;
        public TextView descriptionView;

        public SearchResultFregmentAdapter$ViewHolder(SearchResultFregmentAdapter searchresultfregmentadapter1) {
            adapter = searchresultfregmentadapter1;
        }

        final SearchResultFregmentAdapter adapter;
    }

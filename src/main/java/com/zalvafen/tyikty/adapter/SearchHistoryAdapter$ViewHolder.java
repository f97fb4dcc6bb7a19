package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

/**
 * Holds the keyword TextView of a history row and is stored as the row's tag.
 */
class SearchHistoryAdapter$ViewHolder {
        TextView textView;

        SearchHistoryAdapter$ViewHolder(SearchHistoryAdapter searchhistoryadapter) {
            adapter = searchhistoryadapter;
        }

        final SearchHistoryAdapter adapter;
    }

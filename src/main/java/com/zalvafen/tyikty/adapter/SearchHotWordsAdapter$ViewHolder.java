package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

/**
 * Holds the word TextView of a hot word row and is stored as the row's tag.
 */
class SearchHotWordsAdapter$ViewHolder {
        TextView textView;

        SearchHotWordsAdapter$ViewHolder(SearchHotWordsAdapter searchhotwordsadapter) {
            adapter = searchhotwordsadapter;
        }
        final SearchHotWordsAdapter adapter;
    }

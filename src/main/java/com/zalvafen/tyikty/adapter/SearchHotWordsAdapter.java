package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.HotWordEntity;

import java.util.List;

/**
 * Shows hot search words. A tap saves the word to history and searches it within SearchActivity's
 * current product id, so the context must be a SearchActivity.
 */
public class SearchHotWordsAdapter extends android.widget.BaseAdapter {

    private static String TAG = "SearchGridViewAdapter";

    private LayoutInflater inflater;

    private List<HotWordEntity.HotWordInfo> hotWords;

    private AutoCompleteTextView searchView;

    Context context;

    /**
     * Overwritten from SearchActivity.productId on every click. It is "0" only until the first
     * click.
     */
    public String productId = "0";

    public SearchHotWordsAdapter(Context context,
            List<HotWordEntity.HotWordInfo> hotWords,
            AutoCompleteTextView searchView) {
        inflater = LayoutInflater.from(context);
        this.hotWords = hotWords;
        this.context = context;
        this.searchView = searchView;
    }

    @Override
    public int getCount() {
        // A null hot word list makes this throw.
        return hotWords.size();
    }

    @Override
    public Object getItem(int pos) {
        return hotWords.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        SearchHotWordsAdapter$ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.search_hotword, null);
            holder = new SearchHotWordsAdapter$ViewHolder(this);
            holder.textView = (TextView) v
                    .findViewById(R.id.textview_search_hostword);
            v.setTag(holder);
        } else {
            holder = (SearchHotWordsAdapter$ViewHolder) v.getTag();
        }
        // Only the title is shown, and only the title is searched.
        String keyword = hotWords.get(pos).getTitle();
        holder.textView.setText(keyword);
        Bundle bundle = new Bundle();
        holder.textView.setOnClickListener(new SearchHotWordsAdapter$1(this, keyword, bundle));
        return v;
    }
}

/*
 * Shows saved search keywords as rows of text, caching each row's TextView in a ViewHolder tag.
 * Tapping a keyword builds a first-page search request and passes it to the hosting
 * SearchActivity, so the context given to the constructor must be that activity.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

import java.util.LinkedList;
import com.zalvafen.tyikty.SearchActivity;

public class SearchHistoryAdapter extends android.widget.BaseAdapter {

    public static final String TAG = SearchHistoryAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private LinkedList<String> history;

    private AutoCompleteTextView searchView;

    Context context;

    public SearchHistoryAdapter(Context context,
            LinkedList<String> history, AutoCompleteTextView searchView) {
        inflater = LayoutInflater.from(context);
        this.history = history;
        this.context = context;
        this.searchView = searchView;

    }

    @Override
    public int getCount() {
        // history must be non-null while the adapter is attached, because count and binding read
        // it directly.
        return history.size();
    }

    @Override
    public Object getItem(int pos) {
        return history.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the row id.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.search_history, null);
            holder = new ViewHolder(this);
            // The TextView is looked up once, when the row is inflated, and reused from the tag
            // afterwards.
            holder.textView = (TextView) v
                    .findViewById(2131232116);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        String keyword = history.get(pos);
        holder.textView.setText(keyword);
        Bundle bundle = new Bundle();
        // A new listener with its own empty bundle is made on every bind, so a recycled row
        // searches for the keyword it currently shows.
        holder.textView.setOnClickListener(new KeywordClickListener(this, bundle, keyword));
        return v;
    }

     static class KeywordClickListener implements View.OnClickListener {
                final SearchHistoryAdapter adapter;
                final Bundle bundle;
                final String keyword;

                KeywordClickListener(SearchHistoryAdapter adapter, Bundle bundle, String keyword) {
                    this.adapter = adapter;
                    this.bundle = bundle;
                    this.keyword = keyword;
                }

                @Override
                public void onClick(View view) {

                    // Requests page 1 with 20 results and productid "0". Unlike the hot-words
                    // adapter, this listener does not save the keyword to history or update the
                    // activity's keyword.
                    bundle.putInt("pno", 1);
                    bundle.putInt("psize", 20);
                    bundle.putString("keyword", keyword);
                    bundle.putString("productid", "0");
                    // 搜索返回
                    ((SearchActivity) adapter.context).showResult(bundle);
                }
            }

    static class ViewHolder {
            TextView textView;

            ViewHolder(SearchHistoryAdapter adapter) {
                this.adapter = adapter;
            }

            final SearchHistoryAdapter adapter;
        }
}

/*
 * Shows hot search words as rows of text, recycling each row's TextView through a ViewHolder tag.
 * Each tap saves the word to search history, copies the activity's product id and writes the
 * keyword into the hosting SearchActivity, then asks it to show results. The context must be a
 * SearchActivity because the listener casts to it.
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
import com.zalvafen.tyikty.beans.HotWordEntity;

import java.util.List;
import android.text.TextUtils;
import com.zalvafen.tyikty.SearchActivity;
import com.zalvafen.tyikty.db.History;
import org.json.JSONException;

public class SearchHotWordsAdapter extends android.widget.BaseAdapter {

    private static String TAG = "SearchGridViewAdapter";

    private LayoutInflater inflater;

    private List<HotWordEntity.HotWordInfo> hotWords;

    private AutoCompleteTextView searchView;

    Context context;

    /**
     * Starts as "0" and is overwritten on every click with the activity's productId, so it holds
     * the value read at the last click.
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
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.search_hotword, null);
            holder = new ViewHolder(this);
            holder.textView = (TextView) v
                    .findViewById(R.id.textview_search_hostword);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Only the hot word's title is shown and searched for.
        String keyword = hotWords.get(pos).getTitle();
        holder.textView.setText(keyword);
        Bundle bundle = new Bundle();
        // A new listener and bundle are built per bind, so a recycled row searches for its current
        // word.
        holder.textView.setOnClickListener(new KeywordClickListener(this, keyword, bundle));
        return v;
    }

     static class KeywordClickListener implements View.OnClickListener {
                final SearchHotWordsAdapter adapter;
                final String keyword;
                final Bundle bundle;

                KeywordClickListener(SearchHotWordsAdapter adapter, String keyword, Bundle bundle) {
                    this.adapter = adapter;
                    this.keyword = keyword;
                    this.bundle = bundle;
                }

                @Override
                public void onClick(View view) {
                    // A failed history write is printed and ignored, so the search still runs.
                    try {
                        History.saveHistory(adapter.context, keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putInt("pno", 1);
                    bundle.putInt("psize", 20);
                    bundle.putString("keyword", keyword);
                    // The activity's product id is read at click time. If it is null or empty,
                    // productid is left out of the bundle instead of falling back to "0".
                    adapter.productId = ((SearchActivity) adapter.context).productId;
                    ((SearchActivity) adapter.context).keyword = keyword;
                    if (!TextUtils.isEmpty(adapter.productId)) {
                        bundle.putString("productid", adapter.productId);
                    }
                    // 搜索返回
                    ((SearchActivity) adapter.context).showResult(bundle);
                }
            }

    static class ViewHolder {
            TextView textView;

            ViewHolder(SearchHotWordsAdapter adapter) {
                this.adapter = adapter;
            }
            final SearchHotWordsAdapter adapter;
        }
}

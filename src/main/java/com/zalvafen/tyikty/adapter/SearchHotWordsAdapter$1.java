package com.zalvafen.tyikty.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.SearchActivity;
import com.zalvafen.tyikty.db.History;

import org.json.JSONException;

 /**
  * Searches for a hot word using page 1 and 20 results per page.
  */
 class SearchHotWordsAdapter$1 implements View.OnClickListener {
            final SearchHotWordsAdapter adapter;
            final String keyword;
            final Bundle bundle;

            SearchHotWordsAdapter$1(SearchHotWordsAdapter searchhotwordsadapter, String keyword, Bundle bundle) {
                adapter = searchhotwordsadapter;
                this.keyword = keyword;
                this.bundle = bundle;
            }

            @Override
            public void onClick(View view) {
                // A failed history save is only logged, and the search still runs.
                try {
                    History.saveHistory(adapter.context, keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putInt("pno", 1);
                bundle.putInt("psize", 20);
                bundle.putString("keyword", keyword);
                // The product id is read at click time, so a filter changed after binding still
                // applies. An empty id leaves "productid" out of the bundle. SearchActivity's
                // keyword is set to match.
                adapter.productId = ((SearchActivity) adapter.context).productId;
                ((SearchActivity) adapter.context).keyword = keyword;
                if (!TextUtils.isEmpty(adapter.productId)) {
                    bundle.putString("productid", adapter.productId);
                }
                // 搜索返回
                ((SearchActivity) adapter.context).showResult(bundle);
            }
        }

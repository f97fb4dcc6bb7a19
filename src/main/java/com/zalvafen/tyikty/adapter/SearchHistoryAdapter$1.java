package com.zalvafen.tyikty.adapter;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.SearchActivity;

 /**
  * Searches for a history keyword with fixed paging: page 1, 20 results and product id "0". Repeat
  * taps write the same keys into one bundle.
  */
 class SearchHistoryAdapter$1 implements View.OnClickListener {
            final SearchHistoryAdapter adapter;
            final Bundle bundle;
            final String keyword;

            SearchHistoryAdapter$1(SearchHistoryAdapter searchhistoryadapter, Bundle bundle, String keyword) {
                adapter = searchhistoryadapter;
                this.bundle = bundle;
                this.keyword = keyword;
            }

            @Override
            public void onClick(View view) {

                bundle.putInt("pno", 1);
                bundle.putInt("psize", 20);
                bundle.putString("keyword", keyword);
                bundle.putString("productid", "0");
                // 搜索返回
                ((SearchActivity) adapter.context).showResult(bundle);
            }
        }

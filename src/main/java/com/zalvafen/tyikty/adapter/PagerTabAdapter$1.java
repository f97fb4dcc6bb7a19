package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.PullToRefreshView.OnHeaderRefreshListener;

/**
 * Pull-to-refresh for the type 34 page. The reload is posted on the view's own queue two seconds
 * later.
 */
class PagerTabAdapter$1 implements PullToRefreshView.OnHeaderRefreshListener {

    final PagerTabAdapter adapter;

    final LiveInteractTab tab;

    PagerTabAdapter$1(PagerTabAdapter adapter, LiveInteractTab tab) {
        this.adapter = adapter;
        this.tab = tab;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.postDelayed(new PagerTabAdapter$1$1(this, view), 2000);
    }
}

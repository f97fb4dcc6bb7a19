package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.view.PullToRefreshView;
import com.zalvafen.tyikty.view.PullToRefreshView.OnHeaderRefreshListener;

/**
 * Pull-to-refresh for the type 65 grid. The reload is posted on the view's own queue two seconds
 * later.
 */
class PagerTabAdapter$4 implements PullToRefreshView.OnHeaderRefreshListener {

    final LiveInteractTab tab;

    final PagerTabAdapter adapter;

    PagerTabAdapter$4(PagerTabAdapter adapter, LiveInteractTab tab) {
        this.adapter = adapter;
        this.tab = tab;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.postDelayed(new PagerTabAdapter$4$1(this, view), 2000);
    }
}

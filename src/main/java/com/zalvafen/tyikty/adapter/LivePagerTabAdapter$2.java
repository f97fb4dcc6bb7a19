package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.beans.LiveInteractTab;

class LivePagerTabAdapter$2 implements android.view.View.OnClickListener {
    final LivePagerTabAdapter adapter;
    final int position;

    LivePagerTabAdapter$2(LivePagerTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LiveInteractTab tab = (LiveInteractTab)adapter.tabs.get(position);
        tab.setStatus(LiveInteractTab.Status.PENDING);
        tab.setType(tab.getRefreshType());
        tab.setRefreshType(0);
        adapter.notifyDataSetChanged();
    }
}

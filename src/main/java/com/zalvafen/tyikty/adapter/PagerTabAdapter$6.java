package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.beans.LiveInteractTab;

/**
 * Retry button on the type 100 error page.
 */
class PagerTabAdapter$6 implements View.OnClickListener {

    final int position;

    final PagerTabAdapter adapter;

    PagerTabAdapter$6(PagerTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Takes the type back from refreshType, clears refreshType and marks the tab PENDING, so
        // the rebuild starts the load again.
        LiveInteractTab tabLiveInteractTab = (LiveInteractTab) this.adapter.tabs.get(this.position);
        tabLiveInteractTab.setStatus(LiveInteractTab.Status.PENDING);
        tabLiveInteractTab.setType(tabLiveInteractTab.getRefreshType());
        tabLiveInteractTab.setRefreshType(0);
        this.adapter.notifyDataSetChanged();
    }
}

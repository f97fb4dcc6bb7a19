package com.zalvafen.tyikty.adapter;

import android.widget.AbsListView;

import com.zalvafen.tyikty.asynctasks.LoadTabContentTask;
import com.zalvafen.tyikty.beans.LiveInteractTab;

/**
 * Scroll listener of the type 18 channel list. It records the first visible row and requests
 * further pages.
 */
class PagerTabAdapter$3 implements AbsListView.OnScrollListener {

    final int position;

    final int type;

    final LiveInteractTab tab;

    final PagerTabAdapter adapter;

    PagerTabAdapter$3(PagerTabAdapter adapter, int position, int type, LiveInteractTab tab) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.tab = tab;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.adapter.scrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling is idle (state 0), the last row is visible and channels
        // remain unloaded. A new task is made because each task is executed once.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && this.adapter.loadedVideos.size() != this.adapter.videos.size()) {
            this.adapter.loadNextPage(this.position, this.type, new LoadTabContentTask(this.adapter.context), this.tab);
        }
    }
}

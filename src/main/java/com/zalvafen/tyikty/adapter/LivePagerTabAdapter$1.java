package com.zalvafen.tyikty.adapter;

import android.widget.AbsListView;

import com.zalvafen.tyikty.asynctasks.LiveLoadContentTask;
import com.zalvafen.tyikty.beans.LiveInteractTab;

/**
 * Records the first visible row. When scrolling stops with the last row visible and channels
 * remain, loads the next nine.
 */
class LivePagerTabAdapter$1 implements AbsListView.OnScrollListener {
    final LivePagerTabAdapter adapter;
    final int position;
    final LiveInteractTab tab;
    final int type;

    LivePagerTabAdapter$1(LivePagerTabAdapter adapter, int position, 
            int type, LiveInteractTab tab) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.tab = tab;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        adapter.scrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE.
        if(scrollState == 0) {
            if(view.getLastVisiblePosition() == -1 + view.getCount()) {
                if(adapter.loadedVideos.size() != adapter.allVideos.size()) {
                    // A new task is made each time, because an AsyncTask can be executed only
                    // once.
                    LiveLoadContentTask task = new LiveLoadContentTask(adapter.context);
                    adapter.loadMoreVideos(position, type, task, tab);
                }
            }
        }
    }
}

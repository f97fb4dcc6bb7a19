package com.zalvafen.tyikty.adapter;

import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs 2 s after a pull. It stamps the header with the current time, then sets the tab back to
 * PENDING so the rebuild reloads it.
 */
class PagerTabAdapter$4$1 implements Runnable {

    final PagerTabAdapter$4 listener;

    final PullToRefreshView refreshView;

    PagerTabAdapter$4$1(PagerTabAdapter$4 listener, PullToRefreshView refreshView) {
        this.listener = listener;
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        this.refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        this.listener.tab.setStatus(LiveInteractTab.Status.PENDING);
        this.listener.adapter.notifyDataSetChanged();
    }
}

package com.zalvafen.tyikty.adapter;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer runs on its own thread, so the text update is posted to the UI thread. The context must be
 * an Activity.
 */
class LivePagerTabAdapter$3 extends TimerTask {
    final LivePagerTabAdapter adapter;
    final List list;
    final TextView view;

    LivePagerTabAdapter$3(LivePagerTabAdapter adapter, List list, TextView view) {
        this.adapter = adapter;
        this.list = list;
        this.view = view;
    }

    @Override
    public void run() {
        ((Activity)adapter.context).runOnUiThread(new LivePagerTabAdapter$3$1(this));
    }
}

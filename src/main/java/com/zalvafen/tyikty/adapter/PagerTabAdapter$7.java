package com.zalvafen.tyikty.adapter;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. It hops to the UI thread to touch the TextView, which requires the
 * context to be an Activity.
 */
class PagerTabAdapter$7 extends TimerTask {

    final List titles;

    final TextView titleView;

    final PagerTabAdapter adapter;

    PagerTabAdapter$7(PagerTabAdapter adapter, List titles, TextView titleView) {
        this.adapter = adapter;
        this.titles = titles;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        ((Activity) this.adapter.context).runOnUiThread(new PagerTabAdapter$7$1(this));
    }
}

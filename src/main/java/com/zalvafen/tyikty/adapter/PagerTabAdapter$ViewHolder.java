package com.zalvafen.tyikty.adapter;

import android.widget.ProgressBar;

/**
 * Holds the progress bar of a pending tab's loading view. owner is the adapter that created it.
 */
public class PagerTabAdapter$ViewHolder {
    public ProgressBar progressBar;
    public PagerTabAdapter adapter;
    final PagerTabAdapter owner;

    public PagerTabAdapter$ViewHolder(PagerTabAdapter owner) {
        this.owner = owner;
    }
}

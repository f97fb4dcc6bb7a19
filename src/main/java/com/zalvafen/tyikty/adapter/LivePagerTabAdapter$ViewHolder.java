package com.zalvafen.tyikty.adapter;

import android.widget.ProgressBar;

/**
 * Holds the progress bar of a loading page. owner is set in the constructor; adapter is assigned
 * separately.
 */
public class LivePagerTabAdapter$ViewHolder {

  public LivePagerTabAdapter adapter;
  public ProgressBar progressBar;
  final LivePagerTabAdapter owner;

    public LivePagerTabAdapter$ViewHolder(LivePagerTabAdapter owner)
    {
        this.owner = owner;
    }
}

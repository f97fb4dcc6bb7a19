package com.zalvafen.tyikty.adapter;

import android.widget.ProgressBar;

/**
 * Holds the loading progress bar and a reference to the owning adapter.
 */
public class VideoDetailPagerTabAdapter$ViewHolder {
    final VideoDetailPagerTabAdapter adapter;
    public ProgressBar progressBar;
    public VideoDetailPagerTabAdapter parentAdapter;
    
    public VideoDetailPagerTabAdapter$ViewHolder(VideoDetailPagerTabAdapter adapter) {
        this.adapter = adapter;
    }
}

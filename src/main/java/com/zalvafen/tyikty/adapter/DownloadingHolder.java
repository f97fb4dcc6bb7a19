/*
 * Caches the looked-up views of one in-progress download row, including the tick box, icon, texts,
 * progress bar and status icon, so recycled rows skip repeated lookups.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

final class DownloadingHolder {
    CheckBox checkBox;
    MyImageView image;
    TextView title;
    TextView size;
    ProgressBar progressBar;
    LinearLayout progressLayout;
    TextView downloadedText;
    TextView totalText;
    TextView statusText;
    TextView percentText;
    ImageView statusIcon;
}

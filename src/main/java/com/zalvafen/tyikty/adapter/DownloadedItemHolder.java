/*
 * Caches the looked-up views of one finished-download row, so a recycled row skips repeated
 * lookups.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

final class DownloadedItemHolder {
    CheckBox checkBox;
    MyImageView image;
    TextView title;
    TextView size;
}

package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView1;

/**
 * Caches a package row's cover, title and update-time views for recycled rows.
 */
class PackageListViewAdapter$ViewItem
{
    final PackageListViewAdapter adapter;
    public MyImageView1 coverView;
    public TextView titleView;
    public TextView updateTimeView;

    PackageListViewAdapter$ViewItem(PackageListViewAdapter adapter)
    {
        this.adapter = adapter;
    }
}

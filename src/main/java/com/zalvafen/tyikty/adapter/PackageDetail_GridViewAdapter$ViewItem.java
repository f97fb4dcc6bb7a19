package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

/**
 * Holds a grid cell's title view so recycled cells skip findViewById.
 */
class PackageDetail_GridViewAdapter$ViewItem
{
    final PackageDetail_GridViewAdapter adapter;
    public TextView titleView;

    PackageDetail_GridViewAdapter$ViewItem(PackageDetail_GridViewAdapter adapter)
    {
        this.adapter = adapter;
    }
}

package com.zalvafen.tyikty.adapter;

/**
 * Implemented by pager adapters that supply an icon resource for each page index.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
}

/*
 * A ViewPager adapter that reports zero pages, compares views to page keys by identity and leaves
 * page creation to PagerAdapter's default.
 */
package com.zalvafen.tyikty.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DownLoadPagerTabAdapter  extends PagerAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}

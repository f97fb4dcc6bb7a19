package com.zalvafen.childviewpager.widget;

/**
 * Adapter type of ChildViewPager. ChildViewPager is a support ViewPager, so this is the support
 * PagerAdapter under the widget's own package.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}

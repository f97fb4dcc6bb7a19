/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's title comes from a static
 * two-entry array. instantiateItem attaches the page view at the given position and returns that
 * same view as the page key, and destroyItem detaches it. The first page's scroll view is reset to
 * the top each time the page is attached.
 */
package com.zalvafen.tyikty.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.InteractiveEntity;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

public class InteractiveFragmentAdapter extends PagerAdapter {

	/**
	 * This default list is replaced by whatever list is passed to the constructor.
	 */
	private List<View> pages = new ArrayList<View>();
	private final String tag = InteractiveFragmentAdapter.class.getSimpleName();

	public InteractiveFragmentAdapter(List<View> pages, InteractiveEntity data) {

		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles array has two entries, so only positions 0 and 1 have a title.
		return titles[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the page view itself, so matching is done by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ULog.debug("position=" + position);

		((ViewPager) container).addView(pages.get(position));
		// This requires the first page to contain a view with id scrollview. It scrolls back to
		// the top whenever the page is re-added.
		if (position == 0) {
			ScrollView sv = (ScrollView) pages.get(position).findViewById(
					R.id.scrollview);
			sv.scrollTo(0, 0);
		}

		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	private static final String[] titles = { "热门活动", "中奖名单" };

}

package com.zalvafen.tyikty.view.adp;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.beans.LiveInteractTab;

import java.util.List;

/**
 * Pages made of ready views, each titled by the name of the tab at the same index (for the
 * TabPageIndicator). Views and tabs must be given in the same order.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<LiveInteractTab> tabs;
	private List<View> views;

	public ViewPagerAdapter(List<LiveInteractTab> tabs, List<View> views) {
		this.tabs = tabs;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A page view is made once and only moved in and out of the pager.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (tabs == null || position >= tabs.size() || tabs.get(position) == null) {
			return "";
		}
		return tabs.get(position).getName();
	}
}

package com.zalvafen.tyikty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.LivePagerTabAdapter;
import com.zalvafen.tyikty.asynctasks.LiveMainGuideTask;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation.LiveInteractNewTab;
import com.zalvafen.tyikty.view.TabPageIndicator;

import java.util.ArrayList;

/**
 * 直播首页: the live tabs listed at ComParams.liveIndexPath (LiveMainGuideTask), one page each,
 * built by LivePagerTabAdapter as in LiveSwitchTabFragment.
 */
public class LiveNewActivity extends BaseActivity implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView messageView;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;

	@Override
	protected void initView2() {
		activityName = LiveNewActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_new);
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.live_new_title);
		progressBar = (ProgressBar) findViewById(R.id.live_new_progress);
		messageView = (TextView) findViewById(R.id.live_new_message);
		viewPager = (ViewPager) findViewById(R.id.live_new_pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.live_new_indicator);
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		messageView.setOnClickListener(this);
		load();
	}

	private void load() {
		progressBar.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		new LiveMainGuideTask(this).execute(new Bundle());
	}

	/**
	 * The live tabs; an empty list when they could not be loaded (the task has shown why).
	 */
	public void onTabsLoaded(ArrayList<LiveInteractNewTab> newTabs) {
		progressBar.setVisibility(View.GONE);
		if (newTabs == null || newTabs.isEmpty()) {
			// A tap on the message loads again.
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.live_new_retry);
			return;
		}
		ArrayList<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
		for (LiveInteractNewTab newTab : newTabs) {
			LiveInteractTab tab = new LiveInteractTab();
			tab.setName(newTab.getName());
			tab.setType(newTab.getAreaType());
			tab.setPath(newTab.getPath());
			tab.setClickParm(newTab.getClickParam());
			tabs.add(tab);
		}
		viewPager.setAdapter(new LivePagerTabAdapter(tabs, this));
		viewPager.setOffscreenPageLimit(1);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager.getAdapter() != null) {
			((LivePagerTabAdapter) viewPager.getAdapter()).stopTitleRotation();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.live_new_message:
			load();
			break;
		default:
			break;
		}
	}
}

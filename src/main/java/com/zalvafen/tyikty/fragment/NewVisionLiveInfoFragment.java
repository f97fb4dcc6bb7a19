/*
 * Shows live schedules for yesterday, today and tomorrow in a five-page ViewPager with three tab
 * buttons. setData fetches each child area's data through HttpActions and parses it with Gson into
 * bundles. onCreateView runs initViews, which labels the tabs and calls setupPager to sort the
 * bundles into pages by day of month and attach the adapter. Pages 0 and 4 repeat tomorrow and
 * yesterday, and onPageScrollStateChanged jumps silently from either one to the matching real
 * page, so the days wrap around. The adapter gets this fragment as its error listener, and the
 * positions it reports are warned about in onPageSelected.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.adapter.NewVisionLiveInfoFragmentAdapter;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnErrorPositionListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class NewVisionLiveInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener  ,OnErrorPositionListener{

	private final static String TAG = NewVisionLiveInfoFragment.class
			.getSimpleName();
	private LinearLayout tabLayout;
	private Button yesterdayButton;
	private Button todayButton;
	private Button tomorrowButton;
	private ViewPager viewPager;
	private NewVisionLiveInfoFragmentAdapter pagerAdapter;
	private OnClickTypeListener clickListener;
	private ArrayList<Bundle> areaBundles;
	/**
	 * Five slots indexed by the PAGE_INDEX constants: 0 tomorrow, 1 yesterday, 2 today, 3
	 * tomorrow, 4 yesterday. A slot stays null when no area matched that day.
	 */
	private ArrayList<ArrayList<RecommendData>> pages;
	private final int PAGE_INDEX_0, PAGE_INDEX_1, PAGE_INDEX_2, PAGE_INDEX_3, PAGE_INDEX_4;
	private final String KEY_NEW_DATA;
	/**
	 * Height in dp given to each row when the pager is sized.
	 */
	private final int ITEM_HEIGHT_DP;
	private Context context;
	/**
	 * Page positions reported through onErrorPosition. Nothing removes them, and a position
	 * reported twice is warned about twice.
	 */
	private ArrayList<Integer> errorPositions;
	
	public NewVisionLiveInfoFragment(){
		pages = new ArrayList<ArrayList<RecommendData>>(5);
		PAGE_INDEX_0 = 0;
		PAGE_INDEX_1 = 1;
		PAGE_INDEX_2 = 2;
		PAGE_INDEX_3 = 3;
		PAGE_INDEX_4 = 4;
		KEY_NEW_DATA = "newData";
		ITEM_HEIGHT_DP = 52;
		errorPositions = new ArrayList<Integer>();
	}
	
	/**
	 * Returns the largest list size across the pages, treating null lists as empty; for example,
	 * sizes 3, null, 6, 3, null give 6.
	 */
	private int maxItemCount(ArrayList<ArrayList<RecommendData>> pages){
		int index = 0;
		for(int i = 0; i < pages.size(); i++){
			if(pages.get(i) != null && pages.get(i).size() > 0){
				int length = pages.get(i).size();
				if(length > index){
					index = length;
				}
			}
		}
		return index;
	}

	/**
	 * Must run after setData, since fillPages reads the parsed bundles. It returns without
	 * attaching anything if the views are missing.
	 */
	private void setupPager() {
		fillPages();
		if (viewPager == null || tabLayout == null) {
			return;
		}
		viewPager.setOnPageChangeListener(NewVisionLiveInfoFragment.this);
		// if no pages' data
		if(pages == null || pages.size() <= 0){
			tabLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			return;
		}
		boolean isEmpty = true;
		for(int i = 0; i < pages.size(); i++){
			if(pages.get(i) != null && pages.get(i).size() > 0){
				isEmpty = false;
			}
		}
		if(isEmpty){
			tabLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		}else{
			tabLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			// Sizes the pager to fit the longest day: 6 rows × 52 dp = 312 dp, converted to
			// pixels.
			int height = Util.dip2px(maxItemCount(pages) * ITEM_HEIGHT_DP);
			LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			viewPager.setLayoutParams(params2);
			pagerAdapter = new NewVisionLiveInfoFragmentAdapter(
					getFragmentManager(), pages, clickListener, this, context);
			viewPager.setAdapter(pagerAdapter);
			// Starts on today's page with the today tab highlighted.
			updateTabs(PAGE_INDEX_2);
			viewPager.setCurrentItem(PAGE_INDEX_2);
		}
	}

	private void initViews(View view) {
		tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
		yesterdayButton = (Button) view.findViewById(R.id.yesterday);
		todayButton = (Button) view.findViewById(R.id.today);
		tomorrowButton = (Button) view.findViewById(R.id.tomorrow);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		todayButton.setOnClickListener(NewVisionLiveInfoFragment.this);
		yesterdayButton.setOnClickListener(NewVisionLiveInfoFragment.this);
		tomorrowButton.setOnClickListener(NewVisionLiveInfoFragment.this);
		todayButton.setText("今天");
		// Takes the second and third dash-separated fields of the offset date, so a "yyyy-MM-dd"
		// value shows as "MM月dd日".
		yesterdayButton.setText(Util.getDateByOffset(-1).split("-")[1] + "月"
				+ Util.getDateByOffset(-1).split("-")[2] + "日");
		tomorrowButton.setText(Util.getDateByOffset(1).split("-")[1] + "月"
				+ Util.getDateByOffset(1).split("-")[2] + "日");
		setupPager();

	}

	/**
	 * Stores the bundles only if at least one area returned non-empty data. Otherwise, or on any
	 * exception, areaBundles keeps its previous value, which may be null.
	 */
	private void parseAreas(List<RecommendChildren> areas, Context context) {
		try {
			HttpActions actions = new HttpActions(context);
			ArrayList<Bundle> mBundles = new ArrayList<Bundle>();
			// first step handle the areas data
			for (int index = 0; index < areas.size(); index++) {
				String areaName = areas.get(index).getName();
				String areaPath = areas.get(index).getPath();
				int areaType = areas.get(index).getAreaType();
				// Called synchronously from setData, once per area path.
				String strArea = actions.getOmsPath(context, areaPath);
				if (strArea != null && strArea.length() > 0) {
					// Gson get the recommend data
					Gson gson = new Gson();
					RecommendArea recommendArea = gson.fromJson(strArea,
							RecommendArea.class);
					ArrayList<RecommendData> list = recommendArea
							.getData();
					Bundle bundle = new Bundle();
					bundle.putString("name", areaName);
					bundle.putInt("areaType", areaType);
					bundle.putParcelableArrayList(KEY_NEW_DATA, list);
					mBundles.add(bundle);
				}
			}

			if (mBundles != null && mBundles.size() > 0) {
				areaBundles = mBundles;
			}
		} catch (Exception e) {
			ULog.warn("dealWithData exception:" + e.getMessage());
		}

	}

	/**
	 * Each copy shares the tab of the day it repeats: 0 and 3 highlight tomorrow, 1 and 4
	 * highlight yesterday, and 2 highlights today. Other values change nothing.
	 */
	private void updateTabs(int tabIndex) {
		switch (tabIndex) {
		case 0:
		case 3:
			tomorrowButton.setBackgroundResource(R.drawable.define_tab_bg);
			yesterdayButton.setBackgroundDrawable(null);
			todayButton.setBackgroundDrawable(null);
			todayButton.setTextColor(Color.WHITE);
			yesterdayButton.setTextColor(Color.WHITE);
			tomorrowButton.setTextColor(Color.BLACK);
			break;
		case 1:
		case 4:
			yesterdayButton.setBackgroundResource(R.drawable.define_tab_bg);
			todayButton.setBackgroundDrawable(null);
			tomorrowButton.setBackgroundDrawable(null);
			todayButton.setTextColor(Color.WHITE);
			yesterdayButton.setTextColor(Color.BLACK);
			tomorrowButton.setTextColor(Color.WHITE);
			break;
		case 2:
			todayButton.setBackgroundResource(R.drawable.define_tab_bg);
			yesterdayButton.setBackgroundDrawable(null);
			tomorrowButton.setBackgroundDrawable(null);
			todayButton.setTextColor(Color.BLACK);
			yesterdayButton.setTextColor(Color.WHITE);
			tomorrowButton.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends five null slots before filling, so pages grows by five on each call; the slots are
	 * then filled by index.
	 */
	private void fillPages(){
		if (areaBundles == null || areaBundles.size() <= 0) {
			return;
		}
		for(int index=0; index<5; index++){
			pages.add(null);
		}
		// Reorder the pages
		for (int index = 0; index < areaBundles.size(); index++) {
			String areaName = areaBundles.get(index).getString("name");
			if (areaName == null || areaName.length() <= 0) {
				continue;
			}
			// Area names are compared as numbers against the day of month, so a name like "07"
			// matches day 7. A non-numeric name throws NumberFormatException out of this method.
			String currentDay = Util.getCurrentDay();
			// compare curretDay to areaName
			if (Integer.parseInt(areaName) == Integer.parseInt(currentDay)) {
				pages.set(
						PAGE_INDEX_2,
						areaBundles.get(index).getParcelableArrayList(
								KEY_NEW_DATA));
				// if areaName is yesterday
			} else if (Integer.parseInt(areaName) == Integer.parseInt(Util.getDateByOffset(-1).split("-")[2])) {
				pages.set(
						PAGE_INDEX_1,
						areaBundles.get(index).getParcelableArrayList(
								KEY_NEW_DATA));
				pages.set(
						PAGE_INDEX_4,
						areaBundles.get(index).getParcelableArrayList(
								KEY_NEW_DATA));
			} else if (Integer.parseInt(areaName) == Integer.parseInt(Util.getDateByOffset(1).split("-")[2])) {
				pages.set(
						PAGE_INDEX_3,
						areaBundles.get(index).getParcelableArrayList(
								KEY_NEW_DATA));
				pages.set(
						PAGE_INDEX_0,
						areaBundles.get(index).getParcelableArrayList(
								KEY_NEW_DATA));
			}
		}
	}

	/**
	 * Must be called before the view is created, because parsing happens here on the calling
	 * thread.
	 */
	public void setData(Context context, List<RecommendChildren> areas,
			OnClickTypeListener listener) {
		this.context = context;
		parseAreas(areas, context);
		clickListener = listener;
	}

	@Override
	public void onErrorPosition(int num) {
		errorPositions.add(num);
	}

	@Override
	public void onClick(View view) {
		// The tabs only select the real pages 1, 2 and 3, never the copies at 0 and 4.
		switch (view.getId()) {
		case R.id.yesterday:
			updateTabs(PAGE_INDEX_1);
			if(viewPager != null){
				viewPager.setCurrentItem(PAGE_INDEX_1);
			}
			break;
		case R.id.today:
			updateTabs(PAGE_INDEX_2);
			if(viewPager != null){
				viewPager.setCurrentItem(PAGE_INDEX_2);
			}
			break;
		case R.id.tomorrow:
			updateTabs(PAGE_INDEX_3);
			if(viewPager != null){
				viewPager.setCurrentItem(PAGE_INDEX_3);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_vision_live_info_fragment,
				container, false);
		initViews(view);
		return view;
	}
	@Override
	public void onPageScrollStateChanged(int position) {
		// When scrolling settles on a copy, the pager jumps without animation to the real page for
		// the same day. For example, landing on 4 after tomorrow moves to 1, so the next swipe
		// right reaches today again.
		if (position == ViewPager.SCROLL_STATE_IDLE) {
			position = viewPager.getCurrentItem();
			if (position == PAGE_INDEX_4) {
				viewPager.setCurrentItem(PAGE_INDEX_1, false);
			} else if (position == PAGE_INDEX_0) {
				viewPager.setCurrentItem(PAGE_INDEX_3, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// A null slot means no area matched that day, so a tip is shown. A position listed in
		// errorPositions shows the error tip once per listing.
		updateTabs(position);
		if(pages != null && pages.size() > 0){
			if(pages.get(position) == null){
				new DialogFactory(context).showToast(context.getResources().getString(R.string.vodplaylive_tips_nullView), Toast.LENGTH_SHORT);
			}
		}
		if(errorPositions != null && errorPositions.size() > 0){
			for(int i = 0; i < errorPositions.size(); i++){
				if(position == errorPositions.get(i)){
					new DialogFactory(context).showToast(context.getResources().getString(R.string.vodplaylive_tips_error), Toast.LENGTH_SHORT);
				}
			}
		}
	}

}

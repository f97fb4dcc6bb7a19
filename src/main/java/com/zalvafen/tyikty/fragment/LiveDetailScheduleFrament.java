package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.LiveInteractScheduleTabAdapter;
import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.TabPageIndicator;

import java.util.ArrayList;

/**
 * The schedule tab of LiveInteractActivity: one page per day, from the day before yesterday to
 * the day after tomorrow, each loaded by LiveInteractLoadScheduleTask through
 * LiveInteractScheduleTabAdapter. The arguments are the screen's live bundle: the channel id
 * (liveid, liveId or contentId, as the screen reads them), its title, and the startTime/endTime of
 * the program being played, which the list marks.
 */
public class LiveDetailScheduleFrament extends BaseFragment {

	/** Day offsets from today, as Util.getDateString takes them. */
	private static final int[] DAY_OFFSETS = { -2, -1, 0, 1, 2 };
	private static final int[] DAY_NAMES = { R.string.schedule_day_before_yesterday, R.string.schedule_yesterday,
			R.string.schedule_today, R.string.schedule_tomorrow, R.string.schedule_day_after_tomorrow };
	private static final int TODAY_INDEX = 2;

	private Handler handler;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private LiveInteractScheduleTabAdapter adapter;
	private ArrayList<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();

	/** The host's handler, handed on to the schedule lists. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ULog.info("--> onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_live_detail_schedule, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.schedule_pager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.schedule_indicator);
		loadSchedule();
		return rootView;
	}

	/**
	 * Loads every day again, as after a program of this channel was chosen.
	 */
	public void refresh() {
		if (viewPager != null) {
			loadSchedule();
		}
	}

	private void loadSchedule() {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		String liveId = args.getString("liveid");
		if (TextUtils.isEmpty(liveId)) {
			liveId = args.getString("liveId");
		}
		if (TextUtils.isEmpty(liveId)) {
			liveId = args.getString("contentId");
		}
		String title = args.getString("title");
		if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(liveId)) {
			title = FreeLiveId.getTitleByLiveId(getActivity(), liveId);
		}

		tabs.clear();
		for (int i = 0; i < DAY_OFFSETS.length; i++) {
			LiveInteractTab tab = new LiveInteractTab();
			tab.setName(getString(DAY_NAMES[i]));
			tab.setPath(String.valueOf(DAY_OFFSETS[i]));
			tab.setLiveId(liveId);
			tab.setLiveTitle(title);
			tab.setType(i < TODAY_INDEX ? 0 : (i == TODAY_INDEX ? 1 : 2));
			tabs.add(tab);
		}
		adapter = new LiveInteractScheduleTabAdapter(tabs, getActivity(), args, handler);
		adapter.setChannelId(title);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(tabs.size());
		indicator.setViewPager(viewPager);
		indicator.notifyDataSetChanged();
		indicator.setCurrentItem(TODAY_INDEX);
	}
}

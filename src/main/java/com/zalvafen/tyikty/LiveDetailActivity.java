package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.LiveInteractScheduleTabAdapter;
import com.zalvafen.tyikty.adapter.ScheduleListAdapter;
import com.zalvafen.tyikty.asynctasks.LiveDetailAsyncTask;
import com.zalvafen.tyikty.beans.LiveScheduleEntity.LiveScheduleInfo;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;

/**
 * 直播频道详情 (channel list, watch history). LiveDetailAsyncTask opens it with its result as
 * extras: the channel ("contentId", "title", "cover", "productid", "freeliveId"), the program on
 * air ("onliveInfo") and the schedule of "date" ("LIVEDETAILSHOWLIST"). Choosing another day runs
 * the task again here, which hands the day's schedule to setLiveSchedules. Schedule rows play,
 * replay or remind through ScheduleListAdapter; "play" opens the live channel.
 */
public class LiveDetailActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/** The open detail screen; a new one closes it first (LiveDetailAsyncTask). */
	public static Activity instance;

	/** Day offsets from today of the day buttons, in layout order. */
	private static final int[] DAY_OFFSETS = { -2, -1, 0, 1, 2 };
	private static final int[] DAY_IDS = { R.id.live_detail_day_0, R.id.live_detail_day_1, R.id.live_detail_day_2,
			R.id.live_detail_day_3, R.id.live_detail_day_4 };

	private Bundle extras;
	private ListView scheduleListView;
	private TextView emptyView;

	@Override
	protected void initView2() {
		activityName = LiveDetailActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_detail);
		instance = this;
		extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

		((TextView) findViewById(R.id.top_title_textview)).setText(extras.getString("title"));
		MyImageView coverView = (MyImageView) findViewById(R.id.live_detail_cover);
		if (!TextUtils.isEmpty(extras.getString("cover"))) {
			coverView.setImage(extras.getString("cover"));
		}
		TextView nowView = (TextView) findViewById(R.id.live_detail_now);
		LiveScheduleInfo onLive = extras.getParcelable("onliveInfo");
		if (onLive != null && !TextUtils.isEmpty(onLive.getTitle())) {
			nowView.setText(getString(R.string.live_detail_now_playing, onLive.getTitle()));
		} else {
			nowView.setText(R.string.live_detail_no_program);
		}
		scheduleListView = (ListView) findViewById(R.id.live_detail_schedule_list);
		emptyView = (TextView) findViewById(R.id.live_detail_empty);

		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.live_detail_play).setOnClickListener(this);
		RadioGroup days = (RadioGroup) findViewById(R.id.live_detail_days);
		// The opening schedule is today's; checking today first loads nothing.
		days.check(R.id.live_detail_day_2);
		days.setOnCheckedChangeListener(this);

		ArrayList<LiveScheduleInfo> schedules = extras.getParcelableArrayList("LIVEDETAILSHOWLIST");
		setLiveSchedules(schedules);
	}

	/**
	 * Shows one day's schedule. The rows are tagged live, replay or coming (and reminded) against
	 * the program on air, as the live screen's schedule tab does.
	 */
	public void setLiveSchedules(ArrayList<LiveScheduleInfo> schedules) {
		if (schedules == null || schedules.isEmpty()) {
			scheduleListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		Bundle match = new Bundle();
		LiveScheduleInfo onLive = extras.getParcelable("onliveInfo");
		if (onLive != null) {
			match.putString("startTime", onLive.getStartTime());
			match.putString("endTime", onLive.getEndTime());
		}
		new LiveInteractScheduleTabAdapter(null, this, match, null).markScheduleStates(schedules);
		ScheduleListAdapter adapter = new ScheduleListAdapter(this, schedules);
		adapter.setNameAndHandler(extras.getString("title"), null);
		scheduleListView.setAdapter(adapter);
		scheduleListView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < DAY_IDS.length; i++) {
			if (DAY_IDS[i] == checkedId) {
				Bundle request = new Bundle();
				request.putString("contentId", extras.getString("contentId"));
				request.putString("title", extras.getString("title"));
				request.putString("productid", extras.getString("productid"));
				request.putString("recommendid", extras.getString("recommendid"));
				request.putString("date", Util.formatDate(DAY_OFFSETS[i], false));
				new LiveDetailAsyncTask(this).execute(request);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.live_detail_play: {
			String liveId = extras.getString("contentId");
			Bundle bundle = new Bundle();
			bundle.putString("liveid", liveId);
			bundle.putString("liveId", liveId);
			bundle.putString("contentId", liveId);
			bundle.putString("productId", extras.getString("productid"));
			bundle.putString("title", extras.getString("title"));
			bundle.putString("cover", extras.getString("cover"));
			bundle.putString("ptype", "3");
			bundle.putString("auth_action", "play_video");
			String freeLiveId = extras.getString("freeliveId");
			if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")) {
				bundle.putString("freeliveId", freeLiveId);
			}
			Intent intent = new Intent(this, LiveInteractActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

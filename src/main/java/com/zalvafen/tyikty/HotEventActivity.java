/*
 * Shows a list of hot sports events grouped under header rows. Two header overlays sit above the
 * list. The top header names the current group, and the sticky header is pushed upward as the next
 * group's header row reaches it. loadData starts GetHotEventDataTask, and showEvents takes the
 * loaded bundle and fills the shared events list. Back sends message 6 to the application's
 * handler, refresh reloads, and search opens SearchActivity.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.EventAdapter;
import com.zalvafen.tyikty.asynctasks.GetHotEventDataTask;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MoveLayout;

import java.util.ArrayList;

public class HotEventActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private ImageButton backButton;
	private TextView titleView;
	private ImageButton refreshButton;
	private ImageButton searchButton;
	
	private ListView listView;
	private RelativeLayout contentLayout;
	private EventAdapter adapter;
	
	private MoveLayout topHeaderLayout;
	private MoveLayout stickyHeaderLayout;
	
	private TextView topHeaderText;
	private TextView stickyHeaderText;
		
	private Context context;
	/**
	 * One list object for the activity's whole life. The adapter holds it, so showEvents refills
	 * it in place instead of replacing it.
	 */
	private ArrayList<SportsHomePageEntity.SportsHomePageInfoResult> events = new ArrayList<SportsHomePageEntity.SportsHomePageInfoResult>(); 
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.info(" --> onCreate");
		setContentView(R.layout.activity_hot_event);
		context = this;
		initViews();
		initListeners();
		
		loadData();
	}

	private void initViews() {
		// The handler belongs to the application. It may be null, which onClick checks before
		// sending.
		handler = ((BaseApplication)getApplication()).getHandler();
		
		backButton = (ImageButton) findViewById(R.id.ac_search_back);
		titleView = (TextView) findViewById(R.id.ac_search_pg_title);
		refreshButton = (ImageButton) findViewById(R.id.ac_search_refresh);
		searchButton = (ImageButton) findViewById(R.id.ac_search_search);
		
		contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout);
		listView = (ListView) this.findViewById(R.id.ac_hot_event_list);
		
		topHeaderLayout = (MoveLayout) this.findViewById(R.id.head_container);
		topHeaderText = (TextView) topHeaderLayout.findViewById(R.id.event_head_text);
		stickyHeaderLayout = (MoveLayout) this.findViewById(R.id.common_head_layout);
		stickyHeaderText = (TextView) stickyHeaderLayout.findViewById(R.id.common_event_head);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		
		titleView.setText("热门赛事");
		
		listView.setOnScrollListener(this);
	}
	
	private GetHotEventDataTask dataTask;
	/**
	 * An AsyncTask runs only once, so each load, including refresh, builds a new task.
	 */
	private void loadData() {
		
		dataTask = new GetHotEventDataTask(context);
		dataTask.execute();
	}
	
	@Override
	public void initView2() {
		activityName = HotEventActivity.class.getSimpleName();
		
	}

	public void showEvents(Bundle bundle){
		// A null bundle hides the content and shows the no-server toast.
		if(bundle == null) {
			contentLayout.setVisibility(View.GONE);
			new DialogFactory(context).showToast(getResources().getString(R.string.request_no_server), Toast.LENGTH_SHORT);
			return ;
		} 
		
		contentLayout.setVisibility(View.VISIBLE);
		topHeaderLayout.setVisibility(View.VISIBLE);
		stickyHeaderLayout.setVisibility(View.VISIBLE);
		events.clear();
		
		// Read under the "SportsHomePage" key. events.get(0) below needs the list to hold at least
		// one item.
		ArrayList<SportsHomePageEntity.SportsHomePageInfoResult> resultList = bundle.getParcelableArrayList("SportsHomePage");
		events.addAll(resultList);
		if(adapter == null) {
			adapter = new EventAdapter(this, events);			
		} else {
			adapter.notifyDataSetChanged();
		}
		
		// The adapter is set again even when it already existed, which rebinds the list to the
		// refreshed data.
		listView.setAdapter(adapter);
		topHeaderText.setText(events.get(0).getHeadText());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_search_back:
			if(handler != null) {
				// message 6 takes the user back to the home tab
				handler.sendEmptyMessage(6);
			}
			
			break;
		case R.id.ac_search_search:{
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ac_search_refresh:
			loadData();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		View secondChild = view.getChildAt(1);
		// Example: with 5 items and 4 visible rows, 4 + 1 >= 5 returns early, so no header
		// handling happens while the list nearly fits on screen.
		if(adapter == null || visibleItemCount + 1 >= adapter.getCount()) {
			return ;
		}
		
		// This is the row directly below the first visible one, which is the row that can push the
		// headers.
		SportsHomePageEntity.SportsHomePageInfoResult info = this.adapter.getInfo(firstVisibleItem + 1);
		
		// push the sticky header up as the next group's header reaches it
		if(info.isHead()) {
			stickyHeaderLayout.setVisibility(View.VISIBLE);
			int top = secondChild.getTop();
			// Example: header height 40 and second row top 25 give moveTo(-15), so the sticky
			// header slides up by 15 px. A top of 50 gives moveTo(0), which holds the header in
			// place.
			if(topHeaderLayout.getLayoutHeight() >= top) {
				topHeaderLayout.setVisibility(View.GONE);
				stickyHeaderLayout.moveTo(top - topHeaderLayout.getLayoutHeight());
				SportsHomePageEntity.SportsHomePageInfoResult stickyInfo = this.adapter.getInfo(firstVisibleItem);
				stickyHeaderText.setText(stickyInfo.getHeadText());
			} else {
				stickyHeaderLayout.moveTo(0);
			}
		}
		else {
			// When the next row is not a header, the top header shows that row's group text and
			// stays visible.
			topHeaderText.setText(info.getHeadText());
			topHeaderLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

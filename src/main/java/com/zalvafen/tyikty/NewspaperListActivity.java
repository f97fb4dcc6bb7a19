/*
 * Builds the morning-paper list screen. It fills in the shared title bar and makes the action text
 * open NewspaperSubscriptionsActivity. It also builds a fixed, in-memory set of recommendation
 * entries. onCreate sets the layout before calling initViews, because every findViewById call
 * there reads from that layout.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.RecommendData;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListActivity extends BaseActivity {

	private TextView titleView;
	private TextView actionView;
	private ImageButton leftButton;
	private ImageButton middleButton;
	private ImageButton rightButton;

	/**
	 * Filled by initViews with one entry per loop pass, each carrying a cover path and a name.
	 */
	private List<RecommendData> recommendList = new ArrayList<RecommendData>();

	private void initViews() {
		leftButton = (ImageButton) findViewById(R.id.btnLeft);
		middleButton = (ImageButton) findViewById(R.id.btnMiddle);
		rightButton = (ImageButton) findViewById(R.id.btnRight);
		titleView = (TextView) findViewById(R.id.title_tv);
		actionView = (TextView) findViewById(R.id.tvAction);
		// Reuses the common title bar: only the back button and the action text stay visible,
		// while the middle and right buttons are set to GONE so they take no space.
		titleView.setText("早报");
		actionView.setText("订阅管理");
		actionView.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		middleButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		// 订阅管理
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(NewspaperListActivity.this,
						NewspaperSubscriptionsActivity.class);
				startActivity(intent);
			}
		});

		// The loop runs for i from 0 to 6, so seven entries are added, and each pass matches
		// exactly one index check that picks its cover path and name.
		for (int i = 0; i < 7; i++) {
			RecommendData entry = new RecommendData();

			if(i == 0){
				entry.setCover("/image/11/375/230.png");
				entry.setName("世界杯");	
			}
			if(i == 1){
				entry.setCover("/image/11/375/233.png");
				entry.setName("头条新闻");	
			}
			if(i == 2){
				entry.setCover("/image/11/375/215.png");
				entry.setName("体坛快报");	
			}
			if(i == 3){
				entry.setCover("/image/11/375/234.png");
				entry.setName("体坛快报");	
			}
			if(i == 4){
				entry.setCover("/image/11/375/231.png");
				entry.setName("CCTV");	
			}
			if(i == 5){
				entry.setCover("/image/11/375/228.png");
				entry.setName("快乐锦集");	
			}
			if(i == 6){
				entry.setCover("/image/11/375/214.png");
				entry.setName("百家讲坛");	
			}
			if(i == 7){
				entry.setCover("/image/11/375/225.png");
				entry.setName("股票老左");	
			}
			// The add comes after all the index checks, so an index that matched no branch would
			// still add an entry with unset fields.
			recommendList.add(entry);
		}

	}

	private void initExtra() {

	}

	@Override
	protected void initView2() {
		// 该方法里定义activityName
		activityName = NewspaperListActivity.class.getSimpleName();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first; without it the findViewById calls in initViews return null
		// and the first setText throws.
		setContentView(R.layout.newspaper_list);
		initViews();
		initExtra();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

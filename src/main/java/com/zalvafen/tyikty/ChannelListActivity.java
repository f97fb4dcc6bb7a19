/*
 * Lists channels for one recommend area in a grid. onCreate sets the title and starts
 * ChannelListActivityTask with clickParam and recommendid from the intent. showChannels then
 * parses the returned JSON and binds it to the grid. If clickParam is empty, no request is made
 * and only a toast appears.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvafen.tyikty.asynctasks.ChannelListActivityTask;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.adp.ChannelNewRightAdapter;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class ChannelListActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private TextView backButton;
	private TextView titleText;
	private MyGridView channelGrid;
	private ChannelNewRightAdapter adapter;

	private RecommendArea recommendArea;
	private List<RecommendData> channelData=new ArrayList<RecommendData>();
	@Override
	protected void initView2() {
		activityName = ChannelListActivity.class.getSimpleName();
	}
	
	/**
	 * Despite its name, the argument is JSON text for a RecommendArea. A new adapter is created
	 * over its data list on each call, replacing the earlier one on the grid.
	 */
	public void showChannels(String title){
		recommendArea = new Gson().fromJson(title,RecommendArea.class);
		channelData=recommendArea.getData();
		adapter = new ChannelNewRightAdapter(context, channelData);
		channelGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_network_set:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list);
		context = this;
		titleText= (TextView) findViewById(R.id.channel_list_title);
		backButton = (TextView) findViewById(R.id.ll_network_set);
		channelGrid = (MyGridView) findViewById(R.id.recommend_grid);
		backButton.setOnClickListener(this);
		String title=getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		String clickParam=getIntent().getStringExtra("clickParam");
		if (!TextUtils.isEmpty(clickParam)) {
			String recommendid=getIntent().getStringExtra("recommendid");
			// recommendid is passed as the second element even when it is missing from the intent,
			// so it may be null.
			new ChannelListActivityTask(context).execute(new String[]{ clickParam,recommendid});
		}else {
			new DialogFactory(context).showToast(
					context.getString(R.string.ex_recommend_getdata), Toast.LENGTH_SHORT);
		}
	}
	
}

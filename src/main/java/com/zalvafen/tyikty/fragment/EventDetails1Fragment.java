/*
 * Shows an event card built from the first item of a RecommendArea: cover, title and description,
 * plus buttons for rules, winners and signing up. initView copies the item's paths, activity id
 * and title into fields that onClick later reads to start the matching activity. setArea must
 * therefore be called before onCreateView.
 */
package com.zalvafen.tyikty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.ApplyActivity;
import com.zalvafen.tyikty.InteractiveRuleActivity;
import com.zalvafen.tyikty.LotteryListInfoAcitivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class EventDetails1Fragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = EventDetails1Fragment.class.getSimpleName();
	private RecommendArea area;
	private String rulePath;		//规则采集路径
	private String winPath;			//获奖信息采集路径
	private String activityId;	
	private String title;
	
	private Button applyButton;
	private Button lotteryButton;
	private Button ruleButton;
	
	private void initView(View root) {
		// Any exception while binding is logged and swallowed, so a failure part way leaves the
		// remaining views unfilled and the later fields null.
		try {
			MyImageView coverImageView = (MyImageView)root.findViewById(R.id.coverImg);
			TextView titleTextView = (TextView)root.findViewById(R.id.titleTxt);
			TextView descTextView = (TextView)root.findViewById(R.id.descTxt);
			ruleButton = (Button)root.findViewById(R.id.lotteryRuleBtn);
			lotteryButton = (Button)root.findViewById(R.id.ourLotteryBtn);
			applyButton = (Button)root.findViewById(R.id.applyBtn);
			ruleButton.setOnClickListener(this);
			lotteryButton.setOnClickListener(this);
			applyButton.setOnClickListener(this);
			
			if(area != null) {
				List<RecommendData> list = area.getData();
				if(list != null && list.size() >0) {
					RecommendData recommendData = list.get(0);
					if(recommendData != null) {
						// The cover load passes this fragment's enabled flag and page id from
						// BaseFragment.
						coverImageView.setImage(recommendData.getCover(), isEnabled(), getPageId());
						titleTextView.setText(recommendData.getTitle());
						descTextView.setText(recommendData.getDescription());
						rulePath = recommendData.getRulepath();
						winPath = recommendData.getWinpath();
						activityId = recommendData.getActivityId();
						title = recommendData.getTitle();
						updateSignState(recommendData);
					}
				}
			}
			
		} catch (Exception e) {
			ULog.error("initView exception: " + e.getMessage());
		}
		

	}
	
	private void updateSignState(RecommendData recommendData) {
		// isSign of 1 shows the apply button and hides the winners button; any other value does
		// the reverse. The rule button is not touched here.
		if(recommendData.getIsSign() == 1) {
			applyButton.setVisibility(View.VISIBLE);
			lotteryButton.setVisibility(View.GONE);
		} else {
			applyButton.setVisibility(View.GONE);
			lotteryButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void setArea(RecommendArea area) {
		this.area = area;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.event_details_1_layout, container, false);
		initView(root);
		return root;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lotteryRuleBtn:
			//规则
			if(rulePath != null && rulePath.length() > 0) {
				intent = new Intent(getActivity(), InteractiveRuleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("rulepath", rulePath);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.ourLotteryBtn:
			//中奖
			if(winPath != null && winPath.length() > 0) {
				intent = new Intent(getActivity(), LotteryListInfoAcitivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("url", winPath);
				bundle1.putString("activityID", activityId);
				bundle1.putString("title", title);
				intent.putExtras(bundle1);
				startActivity(intent);
			}
			break;
		case R.id.applyBtn:
			//报名
			intent = new Intent(getActivity(), ApplyActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("activityid", activityId);
			intent.putExtras(bundle2);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}

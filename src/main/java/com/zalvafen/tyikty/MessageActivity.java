package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.utils.ULog;

import java.util.Map;

public class MessageActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView,backView;

	private LinearLayout systemLayout,noticeLayout,orderLayout,promoLayout,allLayout;
    private TextView systemCountView,noticeCountView,orderCountView,promoCountView,allCountView;

	/**
	 * The text is always "(count)", and only the digits turn red when count is positive. For
	 * example, 3 gives "(3)" with the span over index 1 to 2. A count of 0 stays uncoloured.
	 */
	private void setBadgeCount(TextView textView,int count){
		String bubbleText = "("+count+")";
		SpannableString sss = new SpannableString(bubbleText);
		if(count>0){
			sss.setSpan(new ForegroundColorSpan(0xffff0000),bubbleText.indexOf("(")+1,bubbleText.indexOf(")"),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textView.setText(sss);
	}

    /**
     * Keys "0" to "4" are the same codes that onClick passes as the "message" extra.
     */
    private void refreshCounts(){
        Map<String, Integer> counts = Message.getUnreadCountsByType(this);
		ULog.info(counts.toString());
        setBadgeCount(systemCountView,counts.get("0"));
        setBadgeCount(noticeCountView,counts.get("1"));
        setBadgeCount(orderCountView,counts.get("2"));
        setBadgeCount(promoCountView,counts.get("3"));
        setBadgeCount(allCountView,counts.get("4"));
    }

	private void initViews(){
		backView = ((TextView) findViewById(R.id.backtextview));
		titleView = ((TextView) findViewById(R.id.titletextview));
		titleView.setText(getResources().getString(R.string.msgbox));

		systemLayout = (LinearLayout)findViewById(R.id.system_layout);
		noticeLayout = (LinearLayout)findViewById(R.id.noticecenter_layout);
		orderLayout = (LinearLayout)findViewById(R.id.orderrecord_layout);
		promoLayout = (LinearLayout)findViewById(R.id.promotion_layout);
		allLayout = (LinearLayout)findViewById(R.id.allmsg_layout);

        systemCountView = (TextView)findViewById(R.id.msg_count0);
        noticeCountView = (TextView)findViewById(R.id.msg_count1);
        orderCountView = (TextView)findViewById(R.id.msg_count2);
        promoCountView = (TextView)findViewById(R.id.msg_count3);
        allCountView = (TextView)findViewById(R.id.msg_count4);

		backView.setOnClickListener(this);
		systemLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		promoLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
        
	}

	@Override
	protected void initView2() {
		activityName = MessageActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v){
		// Built before the switch because five of the six cases use it. The back case finishes
		// without starting it.
		Intent intent = new Intent(this, MessageListActivity.class);
		switch (v.getId()){
			case R.id.backtextview:
				MessageActivity.this.finish();
				break;
			case R.id.system_layout:
				ActionReport systemClick = new ActionReport(36, null);
				BaseApplication.getInstance().getActionReports().add(systemClick);
				intent.putExtra("message", "0");
				startActivity(intent);
				break;
			case R.id.noticecenter_layout:
				ActionReport noticeCenter = new ActionReport(37,null);
				BaseApplication.getInstance().getActionReports().add(noticeCenter);
				intent.putExtra("message", "1");
				startActivity(intent);
				break;
			case R.id.orderrecord_layout:
				ActionReport orderClick = new ActionReport(38,null);
				BaseApplication.getInstance().getActionReports().add(orderClick);
				intent.putExtra("message", "2");
				startActivity(intent);
				break;
			case R.id.promotion_layout:
				ActionReport promoClick = new ActionReport(39,null);
				BaseApplication.getInstance().getActionReports().add(promoClick);
				intent.putExtra("message", "3");
				startActivity(intent);
				break;
			// Unlike the other four categories, this entry records no ActionReport.
			case R.id.allmsg_layout:
				intent.putExtra("message", "4");
				startActivity(intent);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		initViews();
        // onResume follows onCreate, so counts are read twice on the first show.
        refreshCounts();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Recounted on every resume, so changes made while another screen was on top show on
        // return.
        refreshCounts();
		// Sent on every resume, including the first.
		sendBroadcast(new Intent("com.user.refresh"));
		ULog.verbose("---->" + "onResume()");
	}


}

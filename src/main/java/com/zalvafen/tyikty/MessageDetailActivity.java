/*
 * Shows one MessageBean passed in the intent extra "message" and gives it a type-dependent action.
 * The activity fills title, time and description, and shows the action view for types 2, 3 and 0.
 * Tapping the action starts a background push report when a push id is present, then routes by
 * type. Types 0 and 2 build a Bundle for AreacodeFragmentUtil.dealWithClickTypeNoHandler, and type
 * 3 opens an interactive screen. onCreate must set the layout and call initViews before initData,
 * because initData writes into the views that initViews looks up.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import android.widget.Toast;

public class MessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView, timeView, actionButton, descriptionView;
	private Button backButton, clearButton;

	MessageBean message;

	/**
	 * Binds the back, clear and action views from the msgdetail layout and makes this activity
	 * their click handler, so every tap arrives in onClick.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.ta_btn_back);
		clearButton = (Button) findViewById(R.id.ta_btn_clear);
		titleView = (TextView) findViewById(R.id.md_title);
		timeView = (TextView) findViewById(R.id.md_time);
		actionButton = (TextView) findViewById(R.id.md_action);
		descriptionView = (TextView) findViewById(R.id.md_description);

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	/**
	 * Any exception thrown while filling the views is only logged, so the screen can stay open
	 * with some fields empty.
	 */
	private void initData() {
		try {
			message = (MessageBean) this.getIntent().getParcelableExtra(
					"message");
			// Without a parcelled message there is nothing to show: a toast is raised and the
			// activity closes before any view is touched.
			if (message == null) {
				new DialogFactory(getApplicationContext()).showToast("数据错误！", Toast.LENGTH_SHORT);
				this.finish();
				return;
			}
			ULog.verbose("MessageBean :" + message.toString());
			titleView.setText(message.getTitle());
			// The inherited pageLabel takes the message title.
			pageLabel = message.getTitle();
			timeView.setText(message.getTime());
			descriptionView.setText(message.getDescription());

			// The type is compared as text, so a numeric type 2 becomes "2" and matches. For any
			// other type the action view keeps the visibility the layout gives it.
			if ("2".equals(String.valueOf(message.getType()))) {// 直播提醒
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(getString(R.string.ma_mod_reminder));

			} else if ("3".equals(String.valueOf(message.getType()))||"0".equals(String.valueOf(message.getType()))) {// 活动、订阅
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(getString(R.string.ma_live));
			}

		} catch (Exception e) {
			ULog.error("initData exception " + e.getMessage());
		}
	}

	@Override
	public void initView2() {
		// Only records the simple class name in the inherited activityName field.
		activityName = MessageDetailActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		// Every branch runs inside this try, so a failure while routing is logged instead of being
		// thrown out of the click.
		try {
			switch (v.getId()) {
			case R.id.ta_btn_back:
				finish();
				break;

			case R.id.ta_btn_clear:
				// The clear button only shows a toast and changes no data.
				new DialogFactory(this).showToast("clear", Toast.LENGTH_SHORT);
				break;
			case R.id.md_action:
				ULog.error("msg.getPushID()=" + message.getPushId());
				if(message!=null&&message.getPushId()!=null){
					// The push report runs on its own thread so the network call stays off the UI
					// thread. Its JSON or TVException is only logged, and the navigation below
					// does not wait for it.
					new Thread(new Runnable() {					
						@Override
						public void run() {
							try{
								ULog.info("msg.getPushID()=" + message.getPushId());
								ULog.info("pushReport--json="+new HttpActions(MessageDetailActivity.this).logForPush(MessageDetailActivity.this, message.getPushId()));
							}catch(TVException e){
								ULog.error("pushReport erroe="+e.getMessage());
							}
						}
					}).start();
				}	
				// Type 0 forwards the message's own click type and click parameter, with liveType
				// fixed at 2.
				if("0".equals(String.valueOf(message.getType()))){
				    Bundle b=new Bundle();
				    b.putInt("clickType", message.getClickType());
				    b.putString("clickParam", message.getClickParam());
					b.putString("contentId", message.getContentId());
					b.putString("productId", message.getProductId());
					b.putString("title", message.getTitle());
				    b.putString("liveName", message.getLive_title());
				    b.putInt("liveType", 2);
				    b.putString("startTime", message.getStartTime());
				    b.putString("endTime", message.getEndTime());
				    AreacodeFragmentUtil.dealWithClickTypeNoHandler(this, b);
				}
				else if ("2".equals(String.valueOf(message.getType()))) {//进入直播
					// Type 2 derives liveType from the start and end times through
					// Util.getLiveType and always sends clickType 0 with clickParam "1".
					int liveType=Util.getLiveType(message.getStartTime(), message.getEndTime());
					Bundle b=new Bundle();
					b.putInt("clickType", 0);
					b.putString("clickParam", "1");
					b.putString("contentId", message.getContentId());
					b.putString("productId", message.getProductId());
					b.putString("title", message.getTitle());
				    b.putString("liveName", message.getLive_title());
					b.putString("startTime", message.getStartTime());
					b.putString("endTime", message.getEndTime());
				    b.putInt("liveType", liveType);
				    AreacodeFragmentUtil.dealWithClickTypeNoHandler(this, b);
				} else if ("3".equals(String.valueOf(message.getType()))) {// 活动
					// Activity messages open the interactive detail for clickType 2 and the
					// interactive list for clickType 0. Other click types do nothing.
					if(2 == message.getClickType()){
						ULog.debug("Skip to InteractiveDetailActivity");
						Intent i = new Intent(this, InteractiveDetailActivity.class);
						i.putExtra("url", message.getClickParam());
						// The click type goes out as a string extra, so 2 is sent as "2".
						i.putExtra("clickType", ""+message.getClickType());
						startActivity(i);
					}else if(message.getClickType() == 0){
						//跳转至互动列表
						ULog.debug("Skip to InteractiveListActivity");
						
						Intent inte = new Intent(this, InteractiveActivity.class);
						startActivity(inte);
					}
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			ULog.error("onClick exception " + e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order here is layout, then view lookup, then data, because initData needs the views
		// that initViews finds.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.msgdetail);
		initViews();
		initData();
	}

}

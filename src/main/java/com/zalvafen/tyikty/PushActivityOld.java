package com.zalvafen.tyikty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.tyikty.push.TVControlCenter;
import com.zalvafen.tyikty.service.TYSXService;

/**
 * Remote control of the user's TV box through the push server (push type 2, live channels). The
 * channel comes under "video_infos" (title, contentId, productId). Opening the screen logs in to
 * the push server (TVControlCenter); the TV reports its state through TYSXService as the broadcast
 * com.zalvafen.tyikty.PushActivityOld with "TVStatus" (0 on, 1 off, 2 asleep, 3 version
 * answered). Commands go to TYSXService as start commands (action type 100, bundle "tv_push" with
 * "action" and "value"); "play" sends the play command with the channel id.
 */
public class PushActivityOld extends BaseActivity implements View.OnClickListener {

	public static final String ACTION_TV_STATUS = "com.zalvafen.tyikty.PushActivityOld";

	/** TYSXService.TvPushActionsHandler command codes. */
	private static final int VOLUME_ADD = 4300;
	private static final int VOLUME_SUBSTRACT = 4301;
	private static final int VOLUME_MUTE = 4302;
	private static final int PLAY_MODE = 4308;

	private Bundle videoInfos;
	private TextView statusView;

	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showStatus(intent.getIntExtra("TVStatus", TYSXService.tvStatus));
		}
	};

	@Override
	protected void initView2() {
		activityName = PushActivityOld.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_old);
		videoInfos = getIntent().getBundleExtra("video_infos");
		if (videoInfos == null) {
			videoInfos = new Bundle();
		}
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.push_old_title);
		String title = videoInfos.getString("title");
		((TextView) findViewById(R.id.push_old_video_title)).setText(TextUtils.isEmpty(title) ? "" : title);
		statusView = (TextView) findViewById(R.id.push_old_status);
		statusView.setText(R.string.push_old_connecting);

		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.push_old_play).setOnClickListener(this);
		findViewById(R.id.push_old_volume_up).setOnClickListener(this);
		findViewById(R.id.push_old_volume_down).setOnClickListener(this);
		findViewById(R.id.push_old_mute).setOnClickListener(this);

		registerReceiver(statusReceiver, new IntentFilter(ACTION_TV_STATUS));
		TVControlCenter.getInstance(this).startTvControl();
	}

	private void showStatus(int status) {
		switch (status) {
		case 0:
			statusView.setText(R.string.push_old_tv_on);
			break;
		case 1:
			statusView.setText(R.string.push_old_tv_off);
			break;
		case 2:
			statusView.setText(R.string.push_old_tv_sleep);
			break;
		case 3:
			statusView.setText(R.string.push_old_tv_version);
			break;
		default:
			break;
		}
	}

	private void sendCommand(int action, String value) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		bundle.putString("value", value);
		Intent intent = new Intent(this, TYSXService.class);
		intent.putExtra("TysxService_action_type", 100);
		intent.putExtra("tv_push", bundle);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.push_old_play:
			sendCommand(PLAY_MODE, videoInfos.getString("contentId"));
			break;
		case R.id.push_old_volume_up:
			sendCommand(VOLUME_ADD, "1");
			break;
		case R.id.push_old_volume_down:
			sendCommand(VOLUME_SUBSTRACT, "1");
			break;
		case R.id.push_old_mute:
			sendCommand(VOLUME_MUTE, "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}

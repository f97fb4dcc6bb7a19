/*
 * Shows read-only client details as labelled lines built from Util helpers in onCreate: device
 * model, screen size, platform, build number, channel and client id. The confirm button only
 * closes the screen.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.utils.Util;

import org.apache.http.NameValuePair;

import java.util.List;

public class BackdoorActivity extends BaseActivity
{

	private Button confirmButton;
	private TextView terminalModelText;
	private TextView resolutionText;
	private TextView platformText; 
	private TextView clientVersionText;
	private TextView channelText;
	private TextView clientIdText;

		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backdoor);				
		confirmButton = (Button)findViewById(R.id.backdoor_confirm_button);		
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		terminalModelText = (TextView)findViewById(R.id.terminal_model_edit);
		resolutionText = (TextView)findViewById(R.id.resolution_edit);
		platformText = (TextView)findViewById(R.id.platform_edit); 
		clientVersionText = (TextView)findViewById(R.id.client_version_edit);
		channelText = (TextView)findViewById(R.id.channel_edit);
		clientIdText = (TextView)findViewById(R.id.clientd_edit);
		// Channel is the value of the first base parameter pair, or empty when Util returns an
		// empty list, so the list's order decides which value appears.
		List<NameValuePair> baseParams = Util.getBaseParams(BackdoorActivity.this);		
		String channel = "";		
		if (!baseParams.isEmpty()) {
			channel = baseParams.get(0).getValue();
		}
		terminalModelText.setText("终端型号: "+Util.getDeviceModel());
		// Resolution is the width and then the height joined by an asterisk, for example
		// 1080*1920.
		resolutionText.setText("分辨率: "+Util.getScreenWidth(BackdoorActivity.this)+"*"+Util.getScreenHeight(BackdoorActivity.this));
		platformText.setText("系统平台: "+ Util.getPlatform());
		clientVersionText.setText("客户端版本（build号）: "+ Util.getBuildNumber(BackdoorActivity.this));
		channelText.setText("渠道号: "+channel);
		clientIdText.setText("客户端id: "+ Util.getClientId(BackdoorActivity.this));
	}
	/**
	 * Sets the activityName field inherited from BaseActivity to this class's simple name.
	 */
	@Override
	protected void initView2() {
		activityName = BackdoorActivity.class.getSimpleName();		
	}
}

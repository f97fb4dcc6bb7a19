/*
 * Shows diagnostic values in red: the logging flags from ULog, five storage paths from PgwPath,
 * and the index paths from ComParams plus one fixed path. onCreate first loads the logging setting
 * from resources into the static ULog.logEnabled, so opening this screen changes logging for the
 * whole process. It then writes each value into its view.
 */
package com.zalvafen.tyikty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.ULog;

public class CheckInfoActivity extends BaseActivity {

	private TextView logEnabledText;
	private TextView logTagText;
	private TextView logFileText;

	private TextView pathOneText;
	private TextView pathTwoText;
	private TextView pathThreeText;

	private TextView pathFourText;
	private TextView pathFiveText;

	private TextView debugModeText;
	private TextView serverIpText;
	private TextView channelText;
	private TextView hdIndexText;

	@Override
	public void initView2() {
		activityName = CheckInfoActivity.class.getSimpleName();
	}

	/**
	 * Looks up the views with findViewById, so it works only after setContentView has run.
	 */
	public void initTextColors() {
		logEnabledText = (TextView) findViewById(R.id.log_enable_status);
		logTagText = (TextView) findViewById(R.id.log_tag_before);
		logFileText = (TextView) findViewById(R.id.log_file_status);

		pathOneText = (TextView) findViewById(R.id.pgw_path_1);
		pathTwoText = (TextView) findViewById(R.id.pgw_path_2);
		pathThreeText = (TextView) findViewById(R.id.pgw_path_3);
		debugModeText = (TextView) findViewById(R.id.debug_mode_status);
		pathFourText = (TextView) findViewById(R.id.pgw_path_4);
		pathFiveText = (TextView) findViewById(R.id.pgw_path_5);
		serverIpText = (TextView) findViewById(R.id.server_url);
		channelText = (TextView) findViewById(R.id.czechs_url);
		hdIndexText = (TextView) findViewById(R.id.hyles_url);

		logEnabledText.setTextColor(Color.RED);
		logTagText.setTextColor(Color.RED);
		logFileText.setTextColor(Color.RED);

		pathOneText.setTextColor(Color.RED);
		pathTwoText.setTextColor(Color.RED);
		pathThreeText.setTextColor(Color.RED);
		debugModeText.setTextColor(Color.RED);
		pathFourText.setTextColor(Color.RED);
		pathFiveText.setTextColor(Color.RED);

		serverIpText.setTextColor(Color.RED);
		channelText.setTextColor(Color.RED);
		hdIndexText.setTextColor(Color.RED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);

		this.initTextColors();

		// Boolean.valueOf yields true only for "true" in any letter case, so any other resource
		// text disables logging. The catch also sets false if the resource lookup fails.
		try {
			String logEnabled = getResources().getString(R.string.log_enabled);
			ULog.logEnabled = Boolean.valueOf(logEnabled);
		} catch (Exception e) {
			ULog.logEnabled = false;
		}
		// Prefixing with "" turns each value into a string and shows null values as "null".
		// debugModeText repeats the same logEnabled flag.
		logEnabledText.setText("" + ULog.logEnabled);
		logTagText.setText("" + ULog.logTag);
		logFileText.setText("" + ULog.logToFile);
		pathOneText.setText("" + PgwPath.getRootPath());
		pathTwoText.setText("" + PgwPath.getDownloadPath());
		pathThreeText.setText("" + PgwPath.getCachePath());
		pathFourText.setText("" + PgwPath.getImagePath());
		pathFiveText.setText("" + PgwPath.getLogPath());
		debugModeText.setText("" + ULog.logEnabled);
		serverIpText.setText(":" + ComParams.homeIndexPath);
		channelText.setText(":" + ComParams.channelIndexPath);
		// This path is a constant rather than a ComParams value, so it will not follow changes to
		// the other index paths.
		hdIndexText.setText(":/clt4/home/clt4/hd/hd201311/index.json");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		ULog.d("onStart()");
		super.onStart();
	}

}

/*
 * Shows the About screen: the channel name with the channel ID, the app version name with
 * ComParams.indexPath appended after "_" when that path is non-empty, and the channel ID on its
 * own line. The channel ID is looked up in Util.getChannelParams each time getChannelId is called,
 * and the back button closes the screen through FinishClickListener.
 */
package com.zalvafen.tyikty;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AboutActivity extends BaseActivity {

	private TextView channelView;
	private TextView channelIdView;

	private String versionName;
	private TextView versionView;

	@Override
	protected void initView2() {
		this.activityName = AboutActivity.class.getSimpleName();
	}

	/**
	 * Returns the value of the first pair whose name equals "channelID" ignoring case, so a pair
	 * named "ChannelId" also matches; it returns "" when there is none. Each call rebuilds the
	 * list and prints its size.
	 */
	public String getChannelId() {
		ArrayList<NameValuePair> get = Util.getChannelParams(this);
		System.out.println("list.size() = " + get.size());
		for (int i = 0; i < get.size(); i++) {

			if ("channelID".equalsIgnoreCase(get.get(i).getName())) {
				return get.get(i).getValue();
			}

		}
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		// The return value is discarded, so this call only prints the list size.
		getChannelId();
		try {
			// A missing package entry leaves the version name empty.
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}

		channelView = ((TextView) findViewById(R.id.show_channel_name));
		versionView = ((TextView) findViewById(R.id.show_version));
		channelIdView = ((TextView) findViewById(R.id.show_channel_id));

		channelView.setText(getString(R.string.about_channel_name)
				+ getString(R.string.about_show_channel_id, getChannelId()));
		// With version name "name" and index path "path" the text ends in "name_path"; with an
		// empty path only "name" is appended.
		if (ComParams.indexPath.equals("")) {
			versionView.setText(getString(R.string.about_version) + versionName);
		} else {
			versionView.setText(getString(R.string.about_version) + versionName
					+ "_" + ComParams.indexPath);
		}
		// An empty ID leaves the view with its layout text.
		if (!getChannelId().equals("") && !getChannelId().equals(null)) {
			channelIdView.setText(getChannelId());
		}

		TextView backView = (TextView) findViewById(R.id.back_btn);

		TextView titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(getResources().getString(R.string.about));
		backView.setOnClickListener(new FinishClickListener(this));
	}

}

/*
 * Hosts a single AreacodeSwitchTabFragment in the container layout and points it at
 * ComParams.channelIndexPath. Whenever the activity returns to the foreground, that fragment is
 * asked to refresh.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalvafen.tyikty.fragment.AreacodeSwitchTabFragment;
import com.zalvafen.tyikty.params.ComParams;

public class ChannelNewActivity extends BaseActivity {

	AreacodeSwitchTabFragment areaFragment;
	@Override
	protected void initView2() {
		activityName = ChannelNewActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		initEmpty();
		initFragment();
	}

	private void initEmpty() {
	}

	private void initFragment() {
		addFragment();
	}

	private void addFragment() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		areaFragment = new AreacodeSwitchTabFragment();
		areaFragment.setPath(ComParams.channelIndexPath);
		ft.add(R.id.container, areaFragment);

		// Commits even if the activity state has already been saved, in which case the addition
		// can be lost on restore.
		ft.commitAllowingStateLoss();

	}
	
	@Override
	public void onForeground() {
		// Relies on areaFragment having been assigned in onCreate.
		areaFragment.refreshAdapter();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}

package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.asynctasks.GetWorldCupTask;
import com.zalvafen.tyikty.fragment.WorldCupDataFragment;
import com.zalvafen.tyikty.fragment.WorldCupEventFragment;
import com.zalvafen.tyikty.fragment.WorldCupInfoFragment;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.List;

/**
 * The world cup tab (message 7 of the main handler, or a world cup area clicked inside it). The
 * intent names the world cup index by "clickParam" (its address) and "title". GetWorldCupTask
 * reads the index; its entries are the three tabs in index order: news (path is the address of
 * the news index, WorldCupInfoFragment), schedule (path is the click parameter of
 * WorldCupEventFragment) and data (path is the click parameter of WorldCupDataFragment).
 */
public class WorldCupActivity extends BaseActivity implements OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * First match day of the tournament, from the "startMonth" and "startDay" pairs of the schedule
	 * parameter. While it is not past, the schedule opens on it instead of today
	 * (GetWorldCupEventDataTask). Null when the parameter has none.
	 */
	public static String worldCupMonth;
	public static String worldCupDay;

	private static final String[] TAGS = { "worldcup_info", "worldcup_event", "worldcup_data" };
	private static final int[] TAB_IDS = { R.id.world_cup_tab_info, R.id.world_cup_tab_event, R.id.world_cup_tab_data };

	private Handler appHandler;
	private TextView titleView;
	private RadioGroup tabGroup;
	private GetWorldCupTask worldCupTask;
	private String clickParam;
	private static final String WORLD_CUP_INDEX = "/clt4/home/clt4/sjb/wc/index.json";
	private Fragment[] tabFragments = new Fragment[3];

	@Override
	protected void initView2() {
		activityName = WorldCupActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_world_cup);
		appHandler = ((BaseApplication) getApplication()).getHandler();
		titleView = (TextView) findViewById(R.id.common_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_btn_back);
		ImageButton refreshButton = (ImageButton) findViewById(R.id.common_btn_refresh);
		ImageButton searchButton = (ImageButton) findViewById(R.id.common_btn_search);
		tabGroup = (RadioGroup) findViewById(R.id.world_cup_tabs);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.setVisibility(View.GONE);
		load(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		load(intent);
	}

	private void load(Intent intent) {
		clickParam = intent.getStringExtra("clickParam");
		titleView.setText(intent.getStringExtra("title"));
		// MainActivity's msg 7 may come without a bundle (the fixed menu): then the world cup index itself
		if (TextUtils.isEmpty(clickParam)) {
			clickParam = WORLD_CUP_INDEX;
			titleView.setText(R.string.la_world_cup);
		}
		requestWorldCup();
	}

	private void requestWorldCup() {
		if (worldCupTask != null) {
			worldCupTask.cancel(true);
		}
		worldCupTask = new GetWorldCupTask(this);
		worldCupTask.execute(clickParam);
	}

	/**
	 * The entries of the world cup index (index, path), or null when it could not be read.
	 */
	public void setWorldCupData(List<Bundle> items) {
		if (items == null) {
			new DialogFactory(this).showToast(getString(R.string.server_error), Toast.LENGTH_SHORT);
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabFragments.length; i++) {
			if (tabFragments[i] == null) {
				tabFragments[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
			}
			if (tabFragments[i] != null) {
				ft.remove(tabFragments[i]);
				tabFragments[i] = null;
			}
		}
		worldCupMonth = null;
		worldCupDay = null;
		for (int i = 0; i < items.size() && i < tabFragments.length; i++) {
			String path = items.get(i).getString("path");
			Bundle args = new Bundle();
			Fragment fragment;
			if (i == 0) {
				args.putString("path", path);
				fragment = new WorldCupInfoFragment();
			} else if (i == 1) {
				args.putString("clickParam", path);
				readStartDay(path);
				fragment = new WorldCupEventFragment();
			} else {
				args.putString("clickParam", path);
				fragment = new WorldCupDataFragment();
			}
			fragment.setArguments(args);
			tabFragments[i] = fragment;
			ft.add(R.id.world_cup_fragment_container, fragment, TAGS[i]);
			ft.hide(fragment);
		}
		ft.commitAllowingStateLoss();
		// Tabs without an entry are not offered.
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setVisibility(tabFragments[i] == null ? View.GONE : View.VISIBLE);
		}
		tabGroup.setVisibility(View.VISIBLE);
		if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[0]) {
			showTab(0);
		} else {
			((RadioButton) findViewById(TAB_IDS[0])).setChecked(true);
		}
	}

	private static void readStartDay(String param) {
		if (param == null) {
			return;
		}
		for (String pair : param.split("&")) {
			String[] keyValue = pair.split("=");
			if (keyValue.length == 2 && "startMonth".equals(keyValue[0])) {
				worldCupMonth = keyValue[1];
			} else if (keyValue.length == 2 && "startDay".equals(keyValue[0])) {
				worldCupDay = keyValue[1];
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabFragments.length; i++) {
			if (tabFragments[i] == null) {
				continue;
			}
			if (i == index) {
				ft.show(tabFragments[i]);
			} else {
				ft.hide(tabFragments[i]);
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	/**
	 * Back while something loads cancels that load and returns true. With nothing to cancel it
	 * returns false, and the container goes back to the home page.
	 */
	public boolean onPressBack() {
		ULog.debug("onPressBack");
		if (worldCupTask != null && worldCupTask.getStatus() == AsyncTask.Status.RUNNING
				&& !worldCupTask.isCancelled()) {
			worldCupTask.cancel(true);
			return true;
		}
		for (Fragment fragment : tabFragments) {
			if (fragment == null || fragment.isHidden()) {
				continue;
			}
			if (fragment instanceof WorldCupInfoFragment && ((WorldCupInfoFragment) fragment).isLoading()) {
				((WorldCupInfoFragment) fragment).cancelRequest();
				return true;
			}
			if (fragment instanceof WorldCupEventFragment && ((WorldCupEventFragment) fragment).isLoading()) {
				((WorldCupEventFragment) fragment).cancelRequest();
				return true;
			}
			if (fragment instanceof WorldCupDataFragment && ((WorldCupDataFragment) fragment).isLoading()) {
				((WorldCupDataFragment) fragment).cancelRequest();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_back:
			// 通知应用处理返回
			if (appHandler != null) {
				appHandler.sendEmptyMessage(6);
			}
			break;
		case R.id.common_btn_refresh:
			requestWorldCup();
			break;
		case R.id.common_btn_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			break;
		}
	}
}

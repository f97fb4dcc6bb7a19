package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.asynctasks.GetRecommendDataTask;
import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.db.TitleItem;
import com.zalvafen.tyikty.fragment.AreacodeFragmentManager;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选: the user's navigation titles (the shown ones of the TitleItem table, in their stored
 * order) over the recommended areas of ComParams.homeIndexPath (GetRecommendDataTask, then each
 * area file). "Edit" opens EditNavigationBarActivity for a result; on return the titles are read
 * again, and a title named in the result is opened.
 */
public class RecommendedActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_EDIT_NAVIGATION = 1;

	private LinearLayout titleStrip;
	private AreacodeFragmentManager areaManager;
	private List<TitleItemBeans> titles = new ArrayList<TitleItemBeans>();

	@Override
	protected void initView2() {
		activityName = RecommendedActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended);
		((TextView) findViewById(R.id.top_title_textview)).setText(R.string.recommended_title);
		titleStrip = (LinearLayout) findViewById(R.id.recommended_titles);
		findViewById(R.id.top_back_textview).setOnClickListener(this);
		findViewById(R.id.recommended_edit).setOnClickListener(this);
		areaManager = new AreacodeFragmentManager(this, -1, R.id.recommended_container, null);
		showTitles();
		new GetRecommendDataTask(this).execute();
	}

	/** The titles of type 0, the ones EditNavigationBarActivity lists as shown. */
	private void showTitles() {
		titles.clear();
		titleStrip.removeAllViews();
		for (TitleItemBeans item : TitleItem.getAllTitleItems(this)) {
			if (item.getType() != 0) {
				continue;
			}
			titles.add(item);
			TextView titleView = new TextView(this);
			titleView.setText(item.getName());
			titleView.setPadding(20, 10, 20, 10);
			titleView.setTag(item);
			titleView.setOnClickListener(this);
			titleStrip.addView(titleView);
		}
	}

	private void openTitle(TitleItemBeans item) {
		Bundle bundle = new Bundle();
		bundle.putInt("clickType", item.getClickType());
		bundle.putString("clickParam", item.getClickParam());
		bundle.putString("contentId", item.getContentId());
		bundle.putString("productId", item.getProductId());
		bundle.putString("title", item.getName());
		AreacodeFragmentUtil.dealWithClickTypeNoHandler(this, bundle);
	}

	/**
	 * The entries (index, path) of the recommended index, or null when it could not be loaded.
	 */
	public void setPageItems(List<Bundle> items) {
		if (items == null) {
			new DialogFactory(this).showToast(getString(R.string.error_net), Toast.LENGTH_SHORT);
			return;
		}
		new LoadAreasTask(this, items).execute();
	}

	void showAreas(List<Bundle> areas) {
		if (areas == null || areas.isEmpty()) {
			new DialogFactory(this).showToast(getString(R.string.error_net), Toast.LENGTH_SHORT);
			return;
		}
		areaManager.clearFragments();
		areaManager.addFragments(1, 1, areas);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_EDIT_NAVIGATION || resultCode != Activity.RESULT_OK) {
			return;
		}
		showTitles();
		String name = data == null ? null : data.getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			for (TitleItemBeans item : titles) {
				if (name.equals(item.getName())) {
					openTitle(item);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof TitleItemBeans) {
			openTitle((TitleItemBeans) v.getTag());
			return;
		}
		switch (v.getId()) {
		case R.id.top_back_textview:
			finish();
			break;
		case R.id.recommended_edit:
			startActivityForResult(new Intent(this, EditNavigationBarActivity.class), REQUEST_EDIT_NAVIGATION);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the area file of every entry; each result keeps "index", "path" and "json".
	 */
	static class LoadAreasTask extends AsyncTask<Void, Void, List<Bundle>> {
		final RecommendedActivity activity;
		final List<Bundle> items;

		LoadAreasTask(RecommendedActivity activity, List<Bundle> items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		protected List<Bundle> doInBackground(Void... params) {
			Context context = activity;
			List<Bundle> list = new ArrayList<Bundle>();
			try {
				HttpActions actions = new HttpActions(context);
				for (Bundle item : items) {
					Bundle bundle = new Bundle();
					bundle.putInt("index", item.getInt("index"));
					bundle.putString("path", item.getString("path"));
					bundle.putString("json", actions.getOmsPath(context, item.getString("path")));
					list.add(bundle);
				}
			} catch (Exception e) {
				ULog.error("LoadAreasTask exception: " + e.getMessage());
				return null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Bundle> result) {
			if (!activity.isFinishing()) {
				activity.showAreas(result);
			}
		}
	}
}

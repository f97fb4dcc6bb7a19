package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvafen.tyikty.BaseActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.GetWorldCupInfoDataTask;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * The news (资讯) tab of WorldCupActivity. Its argument "path" is the address of the tab's
 * index, whose entries (index, path) GetWorldCupInfoDataTask hands to setData. Each entry's area
 * file is then fetched and the areas are shown as on the home page (AreacodeFragmentManager), as
 * WorldCupActivityOther does for a whole screen.
 */
public class WorldCupInfoFragment extends BaseFragment {

	private View rootView;
	private ScrollView scrollView;
	private ProgressBar progressBar;
	private TextView messageView;
	private AreacodeFragmentManager areaManager;
	private GetWorldCupInfoDataTask infoTask;
	private LoadAreasTask areasTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_world_cup_info, container, false);
			scrollView = (ScrollView) rootView.findViewById(R.id.world_cup_info_scroll);
			progressBar = (ProgressBar) rootView.findViewById(R.id.world_cup_info_progress);
			messageView = (TextView) rootView.findViewById(R.id.world_cup_info_message);
			areaManager = new AreacodeFragmentManager((BaseActivity) getActivity(), R.id.world_cup_info_container,
					R.id.world_cup_info_container, null);
			refresh();
		}
		return rootView;
	}

	/**
	 * Loads the tab's index again.
	 */
	public void refresh() {
		String path = getArguments() == null ? null : getArguments().getString("path");
		if (path == null) {
			setData(null);
			return;
		}
		cancelRequest();
		progressBar.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		infoTask = new GetWorldCupInfoDataTask(getActivity());
		infoTask.execute(this, path);
	}

	public boolean isLoading() {
		return progressBar != null && progressBar.isShown();
	}

	public void cancelRequest() {
		if (infoTask != null) {
			infoTask.cancel(true);
		}
		if (areasTask != null) {
			areasTask.cancel(true);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The entries of the tab's index, or null when it could not be loaded or was empty.
	 */
	public void setData(List<Bundle> items) {
		if (getActivity() == null || rootView == null) {
			return;
		}
		if (items == null) {
			progressBar.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.server_error);
			return;
		}
		areasTask = new LoadAreasTask(this, getActivity(), items);
		areasTask.execute();
	}

	void showAreas(List<Bundle> areas) {
		progressBar.setVisibility(View.GONE);
		if (areas == null || areas.isEmpty()) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.server_error);
			return;
		}
		try {
			areaManager.clearFragments();
			scrollView.scrollTo(0, 0);
			areaManager.addFragments(1, 1, areas);
		} catch (Exception e) {
			ULog.error("showAreas exception: " + e.getMessage());
		}
	}

	/**
	 * Fetches every entry's area file; each result keeps "index", "path" and "json" in order.
	 */
	static class LoadAreasTask extends AsyncTask<Void, Void, List<Bundle>> {
		final WorldCupInfoFragment fragment;
		final Context context;
		final List<Bundle> items;

		LoadAreasTask(WorldCupInfoFragment fragment, Context context, List<Bundle> items) {
			this.fragment = fragment;
			this.context = context;
			this.items = items;
		}

		@Override
		protected List<Bundle> doInBackground(Void... params) {
			List<Bundle> list = new ArrayList<Bundle>();
			try {
				HttpActions actions = new HttpActions(context);
				for (Bundle item : items) {
					String path = item.getString("path");
					Bundle bundle = new Bundle();
					bundle.putInt("index", item.getInt("index"));
					bundle.putString("path", path);
					bundle.putString("json", actions.getOmsPath(context, path));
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
			if (fragment.getActivity() != null) {
				fragment.showAreas(result);
			}
		}
	}
}

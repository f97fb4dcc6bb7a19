/*
 * Fetches the content at a given path in the background, parses it into a list of bundles with
 * JsonAnalytic, and passes that list to a WorldCupInfoFragment, or null when nothing usable came
 * back.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.fragment.WorldCupInfoFragment;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.List;

public class GetWorldCupInfoDataTask extends AsyncTask<Object, Void, List<Bundle>> {

	private final String TAG = GetWorldCupInfoDataTask.class.getSimpleName();
	private Context context;
	private WorldCupInfoFragment mWorldCupInfoFragment;
	private String mPath;

	public GetWorldCupInfoDataTask(Context context) {
		this.context = context;

	}

	@Override
	protected List<Bundle> doInBackground(Object... params) {

		// Expects execute(fragment, path) in that order; the fragment is kept for onPostExecute.
		mWorldCupInfoFragment = (WorldCupInfoFragment) params[0];
		mPath = (String) params[1];

		
		List<Bundle> list = null;

		HttpActions action = new HttpActions(context);
		try {
			String content = action.getContent(context, mPath);
			ULog.info(content);

			list = JsonAnalytic.getInstance().parseIndexPathList(content);

		} catch (Exception e) {
			ULog.error("GetWorldCupInfoDataTask exception: " + e.getMessage());
		}

		return list;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<Bundle> result) {
		super.onPostExecute(result);
		// Null and empty lists both reach the fragment as null.
		if (result != null && result.size() > 0) {
			mWorldCupInfoFragment.setData(result);
		} else {
			mWorldCupInfoFragment.setData(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}

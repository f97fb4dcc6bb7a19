/*
 * Fetches the recommended-page index in the background and hands the parsed list to a
 * RecommendedActivity. doInBackground requests the JSON at ComParams.homeIndexPath and parses it
 * into Bundles. onPostExecute then runs on the UI thread and passes that list, or null, to
 * setPageItems. The constructor's context must be a RecommendedActivity, because it is cast to one
 * when results arrive.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.RecommendedActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.ULog;

import java.util.List;

public class GetRecommendDataTask extends AsyncTask<Void, Void, List<Bundle>> {
	private final String TAG = GetRecommendDataTask.class.getSimpleName();
	private Context context;

	public GetRecommendDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected List<Bundle> doInBackground(Void... params) {
		HttpActions httpActions = new HttpActions(context);
		List<Bundle> indexPathItems = null;
		try {
			final String json = httpActions.getOmsPath(context,
					ComParams.homeIndexPath);

			ULog.info(json);

			indexPathItems = JsonAnalytic.getInstance()
					.parseIndexPathItems(json);
		} catch (final Exception e) {
			ULog.error("GetRecommendDataTask exception: " + e.getMessage());
		}

		return indexPathItems;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<Bundle> result) {
		super.onPostExecute(result);
		// An empty list and a null list are both passed on as null, so setPageItems has one "no
		// data" value to handle.
		if (result != null && result.size() > 0) {
			((RecommendedActivity) this.context).setPageItems(result);

		} else {
			((RecommendedActivity) this.context).setPageItems((List<Bundle>) null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

/*
 * Fetches the JSON at an OMS path on a background thread, parses it into an IndexPath and passes
 * it to the activity's onCallback. The caller's data type goes along with it, so one activity can
 * tell several loads apart.
 */
package com.zalvafen.tyikty.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.BaseActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.IndexPath;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

public class LoadDataFromOMS extends AsyncTask<Object, Object, IndexPath> {
	private final String TAG = "LoadDataFromOMS";
	private String mPath;
	private BaseActivity mActivity;
	private int mDataType;

	public LoadDataFromOMS(String path, BaseActivity context, int dataType) {
		mPath = path;
		mActivity = context;
		mDataType = dataType;
	}

	@Override
	protected IndexPath doInBackground(Object... params) {
		// An empty reply or a TVException returns null, and onPostExecute still forwards that null
		// to the activity.
		try {
			String json = new HttpActions(mActivity.getBaseContext())
					.getOmsPath(mActivity.getBaseContext(), mPath);
			ULog.info("json = " + json);
			if (!TextUtils.isEmpty(json)) {

				return JsonAnalytic.getInstance().parseJsonAs(json,
						IndexPath.class);

			}
		} catch (TVException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(IndexPath result) {

		mActivity.onCallback(result, mDataType);

	}
}

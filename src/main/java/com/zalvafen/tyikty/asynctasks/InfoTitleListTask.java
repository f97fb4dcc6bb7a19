/*
 * Fetches the title list for a path and optional suffix and hands it to
 * InfoHomeActivity.setTitleList with the flag true. doInBackground returns a Bundle holding either
 * the items under SearchResultList or a TVException's statusCode and msg, and returns null when no
 * path is given. onPostExecute shows a dialog for non-zero status codes other than 926, passes any
 * list to the activity, even an empty one, and shows a toast only when the list key is missing.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.InfoHomeActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.InfoTitleListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class InfoTitleListTask extends AsyncTask<String, Integer, Bundle> {
	private final String TAG = InfoTitleListTask.class.getSimpleName();
	private MyProgressDialog progressDialog;
	private Context context;

	public InfoTitleListTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(String... params) {

		String json;
		// Stays null when no path is given, and onPostExecute then does nothing.
		Bundle result = null;
		// Work goes ahead only with at least one parameter and a non-empty first path.
		if (params != null
				&& (params == null || params.length > 0)
				&& !TextUtils.isEmpty(params[0])) {
			try {
				HttpActions actions = new HttpActions(context);
				// A second parameter, if present, becomes the suffix.
				if (params.length == 1) {
					json = actions.getOmsPathWithSuffix(context, params[0], null);
				} else {
					json = actions.getOmsPathWithSuffix(context, params[0], params[1]);
				}

				ULog.verbose("json = " + json);

				InfoTitleListEntity object = JsonAnalytic.getInstance()
						.parseObject(json, InfoTitleListEntity.class);
				ArrayList entities = new ArrayList();
				// The parsed items are copied into a raw list so they can be stored as a
				// Parcelable list.
				entities.addAll(object.getData());

				result = new Bundle();
				result.putParcelableArrayList("SearchResultList", entities);

			} catch (TVException e) {
				// On error, a new Bundle holding only statusCode and msg replaces any partial
				// result.
				ULog.error(e.toString());
				result = new Bundle();
				result.putInt("statusCode", e.getErrorCode());
				result.putString("msg", e.getMessage());
			}
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (null != result) {
			if (result.containsKey("statusCode")
					&& result.getInt("statusCode") != 0) {
				// Code 926 suppresses the message dialog but still cancels and returns before any
				// list handling.
				if (926 != result.getInt("statusCode")) {
					DialogFactory dialog = new DialogFactory(context);
					dialog.showMessageDialog(
							null,
							result.getString("msg") + "("
									+ result.getInt("statusCode") + ")",
							context.getString(R.string.confirm), null);
				}
				cancel(true);
				return;
			}
			ArrayList sherlist = result
					.getParcelableArrayList("SearchResultList");
			// An empty list still reaches setTitleList; the toast shows only when the key is
			// missing.
			if (result != null && sherlist != null) {
				if (InfoHomeActivity.class.isInstance(context)) {
					((InfoHomeActivity) context).setTitleList(sherlist, true);
				}
			} else {
				DialogFactory dialog = new DialogFactory(context);
				dialog.showToast("No Data!", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The context must be an InfoHomeActivity, because this cast runs on the UI thread before
		// the request.
		if (((InfoHomeActivity) context).isHasMore()) {
		}

	}

}

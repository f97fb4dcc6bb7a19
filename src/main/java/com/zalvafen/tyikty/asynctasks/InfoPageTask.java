/*
 * Loads either a page description or a title list for a path in the background and passes it to
 * InfoHomeActivity. doInBackground fetches JSON for the path and its optional suffix, reads
 * areaCode, and stores a parsed page under "page" or the title items under "SearchResultList".
 * Errors go into statusCode and msg instead. onPostExecute checks those keys in that order and
 * calls setPageData or setTitleList, or shows a toast; no progress dialog is involved.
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
import com.zalvafen.tyikty.beans.InfoPage;
import com.zalvafen.tyikty.beans.InfoTitleListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPageTask extends AsyncTask<String, Integer, Bundle> {
	private final String TAG = "InfoListTask";

	private Context context;

	public InfoPageTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(String... params) {
		// A new Bundle is returned on every path, so a missing path yields an empty Bundle and
		// ends in the No Data toast.
		Bundle result = new Bundle();
		String json;
		if (params != null && params.length > 0
				&& !TextUtils.isEmpty(params[0])) {
			try {
				// A second parameter, if present, becomes the suffix; any further parameters are
				// ignored.
				if (params.length == 1) {
					json = new HttpActions(context).getOmsPathWithSuffix(context,
							params[0], null);
				} else {
					json = new HttpActions(context).getOmsPathWithSuffix(context,
							params[0], params[1]);
				}
				ULog.verbose("json = " + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					// getInt throws JSONException when areaCode is absent or not numeric, and that
					// is reported below as statusCode -1.
					int areaCode = jsonObject.getInt("areaCode");
					// Only codes 9 and 12 are handled; any other areaCode leaves the Bundle empty,
					// which ends in the No Data toast.
					if (areaCode == 9) {
						InfoPage objects = JsonAnalytic.getInstance()
								.parseObject(json, InfoPage.class);
						result.putParcelable("page", objects);
					} else if (areaCode == 12) {
						InfoTitleListEntity list = JsonAnalytic.getInstance()
								.parseObject(json, InfoTitleListEntity.class);
						ArrayList entities = new ArrayList();
						// A null parse still stores an empty list, which onPostExecute passes to
						// setTitleList instead of showing a toast.
						if (null != list) {
							entities.addAll(list.getData());
						}
						result.putParcelableArrayList("SearchResultList",
								entities);
					}

				} else {
					cancel(true);
				}
			} catch (TVException e) {
				e.printStackTrace();
				result.putInt("statusCode", e.getErrorCode());
				result.putString("msg", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				// Giving JSON errors the code -1 makes them pass the non-zero check, so the
				// message dialog shows.
				result.putInt("statusCode", -1);
				result.putString("msg", e.getMessage());
			}
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
		if (InfoHomeActivity.class.isInstance(context)) {
		}
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// Any exception from the activity callbacks or dialogs is logged and dropped.
		try {
			if (null == result) {
				cancel(true);
			} else {
				if (result.containsKey("statusCode")
						&& result.getInt("statusCode") != 0) {
					if (InfoHomeActivity.class.isInstance(context)) {
					}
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
				InfoPage objects = result.getParcelable("page");
				ArrayList entity = result
						.getParcelableArrayList("SearchResultList");
				// A page takes precedence over a list, though doInBackground stores at most one of
				// the two.
				if (result != null && objects != null) {
					if (InfoHomeActivity.class.isInstance(context)) {
						((InfoHomeActivity) context).setPageData(objects);
					}
				} else if (result != null && entity != null) {
					if (InfoHomeActivity.class.isInstance(context)) {
						((InfoHomeActivity) context).setTitleList(entity,
								false);
					}
				} else {
					DialogFactory dialog = new DialogFactory(context);
					dialog.showToast("No Data!", Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			ULog.error("onPostExecute exception " + e.getMessage());
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The context must be an InfoHomeActivity, since this cast runs before any work starts.
		if (((InfoHomeActivity) context).isHasMore()) {
		}

	}

}

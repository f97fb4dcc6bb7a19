/*
 * Fetches the live index from ComParams.liveIndexPath and parses each element of its "tabs" array
 * into a LiveInteractNewTab, which it collects in dataArrayList. doInBackground reports the
 * outcome in a Bundle: a "SUCESS" key when at least one tab was parsed, or otherwise an "Error"
 * message that onPostExecute shows as a toast. onPostExecute then casts the context to
 * LiveNewActivity and passes it the tab list, so the task must be created with that activity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.LiveNewActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation.LiveInteractNewTab;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainGuideTask extends AsyncTask<Bundle, String, Bundle> {

	private final String TAG = LiveMainGuideTask.class.getSimpleName();
	private Context context;
	/**
	 * Filled on the background thread and read in onPostExecute, which runs only after
	 * doInBackground has returned.
	 */
	private ArrayList<LiveInteractNewTab> dataArrayList = new ArrayList<LiveInteractNewTab>();

	public LiveMainGuideTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {

		Bundle b = new Bundle();
		HttpActions actions = new HttpActions(context);
		String jsonString = null;
		try {
			
			jsonString = actions.getOmsPath(context, ComParams.liveIndexPath);
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray jsonArray;
					jsonArray = jsonObject.getJSONArray("tabs");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						String jsonstr = obj.toString();
						LiveInteractNewTab tab = JsonAnalytic.getInstance().parseObject(jsonstr, LiveInteractNewTab.class);
						dataArrayList.add(tab);
					}
					// Returning here skips the generic error below, so only a non-empty tab list
					// counts as success.
					if (dataArrayList != null && dataArrayList.size() > 0) {
						b.putString("SUCESS", "SUCESS");
						return b;
					}

				} catch (JSONException e) {
					// The parse message is overwritten at the next step, which always runs after a
					// JSONException.
					b.putString("Error", e.getMessage());
				}
			}
			// Reached on an empty reply, a parse error or zero tabs; all three show the same
			// app_is_down text.
			b.putString("Error", context.getString(R.string.app_is_down));
		} catch (TVException e) {
			// A network-layer error keeps its own message.
			b.putString("Error", e.getMessage());
		}
		return b;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (result == null) {
			new DialogFactory(context).showToast(context.getString(R.string.app_is_down), Toast.LENGTH_SHORT);
		} else {
			// The error is only shown as a toast; the tab list is still handed to the activity
			// below, possibly empty.
			if (result.containsKey("Error")) {
				String message = result.getString("Error");
				new DialogFactory(context).showToast(message, Toast.LENGTH_SHORT);
			}
		}

		((LiveNewActivity) this.context).onTabsLoaded(dataArrayList);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}

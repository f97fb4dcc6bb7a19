package com.zalvafen.tyikty;

import android.os.AsyncTask;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;

/**
 * Fetches schedules for the live favourites, then merges them into the favourites list.
 */
class UserCenterNewActivity$GetliveinfoTask extends AsyncTask<String, Integer, String> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$GetliveinfoTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpActions http = new HttpActions(activity);
		String[] contentidArray = new String[activity.liveFavorites
				.size()];
		for (int i = 0; i < activity.liveFavorites.size(); i++) {
			contentidArray[i] = (activity.liveFavorites.get(i)
					.getContentId());
		}
		try {
			// Skips the request when there are no live favourites.
			if (contentidArray != null
					&& (contentidArray == null || contentidArray.length > 0)) {
				String result = http
						.getLiveSchedules(
								activity,
								Util.joinIds(contentidArray));
				LiveScheduleEntity liveScheduleEntity = JsonAnalytic
						.getInstance().parseLiveSchedule(result);
				// Replaced only on success. After a TVException the previous schedules remain and
				// are merged.
				activity.liveSchedules = liveScheduleEntity
						.getInfo();
			}
		} catch (TVException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs even when the request failed or was skipped, so the favourites list is still
		// rebuilt.
		activity.mergeLiveFavorites();
	}
}

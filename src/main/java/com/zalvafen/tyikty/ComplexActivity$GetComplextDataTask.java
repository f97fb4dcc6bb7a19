package com.zalvafen.tyikty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;

import java.util.List;

/**
 * Loads the list of area paths for clickParam and hands it to setPageData. If the first area has
 * areaCode 12, it is taken out of the list and shown as the horizontal title strip instead.
 */
class ComplexActivity$GetComplextDataTask extends
		AsyncTask<Void, Void, List<Bundle>> {
	private final String tag = "GetComplextDataTask";
	final ComplexActivity activity;
	private Context context;

	public ComplexActivity$GetComplextDataTask(ComplexActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected List<Bundle> doInBackground(Void... params) {
		return loadInBackground(params);
	}

	protected List<Bundle> loadInBackground(Void... params) {
		List<Bundle> res = null;
		HttpActions http = new HttpActions(context);
		try {
			String json = http.getOmsPathWithSuffix(context,
					activity.clickParam,
					activity.getIntent().getStringExtra("recommendid"));
			ULog.debug(json);
			JsonAnalytic analytic = JsonAnalytic.getInstance();
			res = analytic.parseIndexPathItems(json);
			if (res != null && res.size() > 0) {
				String sp = res.get(0).getString("path");
				// 判断第一个区域的 areaCode 是否为 12，是则作为横向标签显示
				String ls = http.getOmsPathWithSuffix(activity, sp,
						activity.getIntent().getStringExtra("recommendid"));
				if (ls != null && ls.length() > 0) {
					RecommendArea area;
					Gson gson = new Gson();
					area = gson.fromJson(ls, RecommendArea.class);
					if (area != null && area.getAreaCode() == 12) {
						res.remove(0);
						activity.showRecommendData(area);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only logged and whatever res holds is returned. If the second request
			// fails, the parsed list keeps its first area.
			ULog.error("GetComplextDataTask exception: " + e.getMessage());
		}
		return res;
	}

	@Override
	protected void onPostExecute(List<Bundle> result) {
		deliverResult(result);
	}

	protected void deliverResult(List<Bundle> result) {
		super.onPostExecute(result);
		// dismiss the loading dialog
		activity.handler.sendEmptyMessage(2);
		// An empty result is passed as null so setPageData reports it as a failure.
		if (result != null && result.size() > 0) {
			activity.setPageData(result);
		} else {
			activity.setPageData(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.adapter.HistoryNewListAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;

/**
 * 获取历史
 */
class UserCenterNewActivity$GetHistoryTask extends
		AsyncTask<Bundle, Integer, HistoryEntity> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$GetHistoryTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressBar != null) {
			activity.historyEmptyView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Requests one page of 20 items. A TVException becomes an entity carrying its code and
	 * message.
	 */
	private HistoryEntity requestPageHistory(String pageNum) {
		HistoryEntity result = null;

		try {
			String response = new HttpActions(UserCenterNewActivity.context)
					.getHistoryList(
							UserCenterNewActivity.context,
							pageNum,
							"20",
							new String[] { "length", "himgM7",
									"categoryId", "contenttype", "indexid",
									"productId" });

			ULog.info("getHistoryList result: " + response);
			result = JsonAnalytic.getInstance()
					.parseObject(response, HistoryEntity.class);
		} catch (TVException e) {
			ULog.info("getHistoryList Error: " + e.getCode() + "\n"
					+ e.getMessage());
			if (result == null)
				result = new HistoryEntity();
			result.setCode(e.getCode());
			result.setMsg(e.getMessage());
		}
		return result;
	}

	@Override
	protected HistoryEntity doInBackground(Bundle... params) {
		HistoryEntity result = new HistoryEntity();
		// params[0] must carry pageNum. loadHistory sends "0".
		result = requestPageHistory(
				params[0].getString("pageNum"));
		return result;
	}

	@Override
	protected void onPostExecute(HistoryEntity resultList) {
		super.onPostExecute(resultList);

		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// Without info the old history stays, so a failed request does not empty the page.
		if (resultList != null && resultList.getInfo() != null) {
			if (activity.historyList == null) {
				activity.historyList = new ArrayList<HistoryEntity.HistoryBean>();
			}
			activity.historyList.clear();
			activity.historyList.addAll(resultList.getInfo());
		}
		// A new adapter is built for every result, on the same list instance.
		activity.historyAdapter = new HistoryNewListAdapter(UserCenterNewActivity.context,
				activity.historyList);
		activity.historyListView.setAdapter(activity.historyAdapter);
		activity.refreshTabState(activity.lastPageIndex);
	}

}

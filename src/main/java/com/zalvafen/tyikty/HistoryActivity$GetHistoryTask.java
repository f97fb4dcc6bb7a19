package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HistoryEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

/**
 * Loads one page of up to 20 history entries in the background and hands the result to
 * HistoryActivity.updateHistory.
 */
class HistoryActivity$GetHistoryTask extends AsyncTask<Bundle, String, HistoryEntity> {
	MyProgressDialog progressDialog;
	final HistoryActivity activity;

	HistoryActivity$GetHistoryTask(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(activity.context, "",
				activity.getResources().getString(R.string.loading), true);
		progressDialog.setOnCancelListener(new HistoryActivity$GetHistoryTask$1(this));
		progressDialog.show();
	}

	private HistoryEntity requestPage(String page) {
		HistoryEntity rtHistoryEntity = null;
		try {
			HttpActions action = new HttpActions(activity.context);
			// Page size is fixed at 20 here.
			String result = action.getPlayedList(activity.context, page, "20",
					new String[] { "length", "himgM7" });
			ULog.debug("getHistoryList result: " + result);
			JsonAnalytic analytic = JsonAnalytic.getInstance();
			rtHistoryEntity = analytic.parseObject(result, HistoryEntity.class);
		} catch (TVException e) {
			ULog.debug("getHistoryList Error: " + e.getCode() + "\n" + e.getMessage());
			if (rtHistoryEntity == null)
				rtHistoryEntity = new HistoryEntity();
			rtHistoryEntity.setCode(e.getCode());
			rtHistoryEntity.setMsg(e.getMessage());
		}
		return rtHistoryEntity;
	}

	protected HistoryEntity fetchPage(Bundle... params) {
		HistoryEntity result = new HistoryEntity();
		// Reads the "pageNum" string that onCreate put in the first bundle, and requires at least
		// one bundle to be passed.
		String page = params[0].getString("pageNum");
		result = requestPage(page);

		return result;
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onCancelled();
	}

	/**
	 * Runs on the UI thread. Closes the dialog first, then passes even an error or null result to
	 * updateHistory.
	 */
	protected void onHistoryLoaded(HistoryEntity historyEntity) {
		super.onPostExecute(historyEntity);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		
		activity.updateHistory(historyEntity);
	}

	@Override
	protected HistoryEntity doInBackground(Bundle... params) {
		return fetchPage(params);
	}
	
	@Override
	protected void onPostExecute(HistoryEntity result) {
		onHistoryLoaded(result);
	}

}

package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Clears watch history on the server for types "3", "2" and "1" in turn, then reports all three
 * outcomes together on the UI thread.
 */
class HistoryActivity$ClearRecordTask extends AsyncTask<Void, String, Map<String, Bundle>> {

	MyProgressDialog progressDialog;
	final HistoryActivity activity;

	HistoryActivity$ClearRecordTask(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(activity.context, "",
				activity.context.getString(R.string.wait_for_deleting), true);
		progressDialog.show();
	}

	/**
	 * Returns a bundle with "code" and "msg" for one type. A TVException becomes that code and
	 * message instead of ending the task. A missing or non-numeric code in the reply becomes
	 * code -1 with the parse error message.
	 */
	private Bundle clearOne(String type) {
		Bundle result = new Bundle();
		try {
			HttpActions action = new HttpActions(activity.context);
			String delResult = action.delPlayed(activity.context, "", type);
			ULog.debug(type + " clearHitory result: " + delResult);
			Map<String, String> resultMap = JsonAnalytic.getInstance()
					.parseCodeMessage(delResult);
			result.putInt("code", Integer.valueOf(resultMap.get("code")));
			result.putString("msg", resultMap.get("msg"));
		} catch (TVException e) {
			result.putInt("code", e.getCode());
			result.putString("msg", e.getMessage());
		} catch (NumberFormatException e) {
			result.putInt("code", -1);
			result.putString("msg", e.getMessage());
		}

		return result;
	}

	@Override
	protected Map<String, Bundle> doInBackground(Void... params) {
		Map<String, Bundle> result = new HashMap<String, Bundle>();
		
		// All three keys are always filled, and showClearResult reads each one without a null
		// check.
		result.put("3", clearOne("3"));
		result.put("2", clearOne("2"));
		result.put("1", clearOne("1"));
		return result;
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onCancelled();
	}

	protected void showClearResult(Map<String, Bundle> result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		ULog.debug("clearHistoryList result: " + result.toString());
		String msg = null;
		// Counts as success only when all three types return code 0, and only then is the local
		// list emptied. Any failure keeps the whole local list and shows every message with its
		// code.
		if(result.get("3").getInt("code") == 0 
				&& result.get("2").getInt("code") == 0 
				&& result.get("1").getInt("code") == 0) {
			msg = activity.context.getString(R.string.toast_history_cleared_success);
			activity.historyList.clear();
			activity.updateEmptyView();
		} else {
			Bundle b1 = result.get("1");
			msg = "1 : " + b1.getString("msg") + "(" + b1.getInt("code")  + ")";
			Bundle b2 = result.get("2");
			msg += "\n2 : " + b2.getString("msg") + "(" + b2.getInt("code")  + ")";
			Bundle b3 = result.get("3");
			msg += "\n3 : " + b3.getString("msg") + "(" + b3.getInt("code")  + ")";
		}
		
		new DialogFactory(activity.context).showToast(msg, Toast.LENGTH_SHORT);
	}
	
	@Override
	protected void onPostExecute(Map<String, Bundle> result) {
		showClearResult(result);
	}
}

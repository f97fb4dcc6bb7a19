package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;

/**
 * 清除历史
 */
class UserCenterNewActivity$ClearRecordTask extends AsyncTask<Bundle, Integer, Map<String, Bundle>> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$ClearRecordTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.progressBar != null)
			activity.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends one request for one content type. A TVException comes back as a bundle with its code
	 * and message instead of being thrown. deled_ids is set only on success.
	 */
	private Bundle requestClearRecords(String intype, String ids) {
		Bundle bundle = new Bundle();
		try {
			String result = new HttpActions(UserCenterNewActivity.context).clearHistory(
					UserCenterNewActivity.context, ids, intype);

			ULog.info(intype + " clearHitory result: " + result);
			Map<String, String> resultMap = JsonAnalytic
					.getInstance().parseCodeMessage(result);

			bundle.putInt("code", Integer.valueOf(resultMap.get("code")));
			bundle.putString("msg", resultMap.get("msg"));
			bundle.putString("deled_ids", ids);
		} catch (TVException e) {
			bundle.putInt("code", e.getCode());
			bundle.putString("msg", e.getMessage());
		} catch (NumberFormatException e) {
			bundle.putInt("code", -1);
			bundle.putString("msg", e.getMessage());
		}

		return bundle;
	}

	@Override
	protected Map<String, Bundle> doInBackground(Bundle... params) {
		String ids = null;
		String live_ids = null;
		String tvoy_ids = null;
		String vod_ids = null;

		// Either "ids" is "clearall", or the three per-type id lists are used.
		if (params[0] != null) {
			ids = params[0].getString("ids");
			live_ids = params[0].getString("live_ids");
			tvoy_ids = params[0].getString("tvoy_ids");
			vod_ids = params[0].getString("vod_ids");
		}
		return buildResults(ids, live_ids, tvoy_ids, vod_ids);
	}

	private Map<String, Bundle> buildResults(String ids,
			String live_ids, String tvoy_ids, String vod_ids) {
		Map<String, Bundle> resultMap = null;
		// "clearall" sends an empty id list for each of types 3, 2 and 1.
		if (!TextUtils.isEmpty(ids) && "clearall".equals(ids)) {
			resultMap = new HashMap<String, Bundle>();
			// 全部清空
			resultMap.put("3", requestClearRecords("3", ""));
			resultMap.put("2", requestClearRecords("2", ""));
			resultMap.put("1", requestClearRecords("1", ""));
		} else {// 分别处理 3 2 1
			resultMap = new HashMap<String, Bundle>();
			// live_ids go as type "3", tvoy_ids as "2" and vod_ids as "1". Empty lists are not
			// sent.
			if (!TextUtils.isEmpty(live_ids)) {// 3
				resultMap.put("3", requestClearRecords("3", live_ids));
			}
			if (!TextUtils.isEmpty(tvoy_ids)) {// 2
				resultMap.put("2", requestClearRecords("2", tvoy_ids));
			}
			if (!TextUtils.isEmpty(vod_ids)) {// 1
				resultMap.put("1", requestClearRecords("1", vod_ids));
			}
		}
		return resultMap;
	}

	@Override
	protected void onPostExecute(Map<String, Bundle> resultMap) {
		super.onPostExecute(resultMap);
		if (activity.progressBar != null)
			activity.progressBar.setVisibility(View.GONE);
		// code ends at 0 if any type succeeded ("clearall" needs all types to succeed). deled_ids
		// then holds the ids of the last successful type, checked in the order 3, 2, 1.
		int code = -1;
		String deled_ids = "";
		String content = "";
		ULog.info("clearHistoryList result: " + resultMap.toString());
		if (resultMap.get("3") != null
				&& resultMap.get("3").getInt("code") == 0) {
			code = resultMap.get("3").getInt("code");
			deled_ids = resultMap.get("3").getString("deled_ids");
			// 倒序删除
			for (int i = activity.historyList.size() - 1; i >= 0; i--) {
				if (Arrays.asList(deled_ids.split(",")).contains(activity.historyList.get(i)
						.getContentId())) {
					activity.historyList.remove(activity.historyList.get(i));
				}
			}
		}
		if (resultMap.get("2") != null
				&& resultMap.get("2").getInt("code") == 0) {
			code = resultMap.get("2").getInt("code");
			deled_ids = resultMap.get("2").getString("deled_ids");

			for (int i = activity.historyList.size() - 1; i >= 0; i--) {
				if (Arrays.asList(deled_ids.split(",")).contains(activity.historyList.get(i)
						.getContentId())) {
					activity.historyList.remove(activity.historyList.get(i));
				}
			}
		}
		if (resultMap.get("1") != null
				&& resultMap.get("1").getInt("code") == 0) {
			code = resultMap.get("1").getInt("code");
			deled_ids = resultMap.get("1").getString("deled_ids");

			for (int i = activity.historyList.size() - 1; i >= 0; i--) {
				if (Arrays.asList(deled_ids.split(",")).contains(activity.historyList.get(i)
						.getContentId())) {
					activity.historyList.remove(activity.historyList.get(i));
				}
			}
		}
		for (Bundle b : resultMap.values()) {
			if (TextUtils.isEmpty(deled_ids) && b.getInt("code") != 0) {
				code = -1;
			}
		}
		if (code == 0) {
			content = UserCenterNewActivity.context.getString(R.string.deleteSuccess);
			// For "clearall" the ids are empty, so nothing matched above and the list is cleared
			// here.
			if (TextUtils.isEmpty(deled_ids)) {
				activity.historyList.clear();
			}
			activity.historyAdapter.notifyDataSetChanged();
			activity.refreshTabState(activity.lastPageIndex);
		} else {
			// 显示 3 2 1 各自的报错信息
			Bundle bundle = resultMap.get("1");
			if (bundle != null) {
				content = "1 : " + bundle.getString("msg") + "("
						+ bundle.getInt("code") + ")";
			}
			bundle = resultMap.get("2");
			if (bundle != null) {
				content += "\n2 : " + bundle.getString("msg") + "("
						+ bundle.getInt("code") + ")";
			}
			bundle = resultMap.get("3");
			if (bundle != null) {
				content += "\n3 : " + bundle.getString("msg") + "("
						+ bundle.getInt("code") + ")";
			}
		}
		new DialogFactory(UserCenterNewActivity.context).showToast(content, Toast.LENGTH_SHORT);
	}
}

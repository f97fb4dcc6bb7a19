package com.zalvafen.tyikty;

import android.os.AsyncTask;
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
 * 删除收藏
 */
class UserCenterNewActivity$DelFavoriteTask extends AsyncTask<String, Void, Map<String, String>> {
	/**
	 * params[0] is the comma-joined content ids. The result map carries them back under
	 * "contentId".
	 */
	final UserCenterNewActivity activity;

	UserCenterNewActivity$DelFavoriteTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {

		if (activity.favoriteProgressBar != null)
			activity.favoriteProgressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected Map<String, String> doInBackground(String... params) {
		Map<String, String> resultMap = null;
		try {
			String result = new HttpActions(UserCenterNewActivity.context).deleteFavorites(
					UserCenterNewActivity.context, params[0], "");
			resultMap = JsonAnalytic.getInstance()
					.parseCodeMessage(result);
			// Echoes the requested ids so onPostExecute can remove them from the list.
			resultMap.put("contentId", params[0]);
		} catch (TVException e) {
			ULog.error("delFromFavoriteList errorStr:" + e.getMessage());
			if (resultMap == null)
				resultMap = new HashMap<String, String>();
			// Failures become a code and message, so onPostExecute handles both outcomes the same
			// way.
			resultMap.put("code", String.valueOf(e.getCode()));
			resultMap.put("msg", e.getMessage());
		}
		return resultMap;
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);
		if (activity.favoriteProgressBar != null)
			activity.favoriteProgressBar.setVisibility(View.GONE);
		if (Integer.parseInt(result.get("code")) == 0) {
			String ids = result.get("contentId");
			// Walks backwards so removals keep the indexes valid. Matching compares each of the
			// comma-separated ids exactly.
			for (int i = activity.favoriteList.size() - 1; i >= 0; i--) {
				if (Arrays.asList(ids.split(",")).contains(activity.favoriteList.get(i).getContentId())) {
					activity.favoriteList.remove(i);
				}
			}
			activity.favoriteAdapter.notifyDataSetChanged();
			new DialogFactory(UserCenterNewActivity.context).showToast(
					UserCenterNewActivity.context.getString(R.string.deleteSuccess), Toast.LENGTH_SHORT);

			activity.refreshTabState(activity.lastPageIndex);
		} else if (926 != Integer.parseInt(result.get("code"))) {
			new DialogFactory(UserCenterNewActivity.context)
					.showMessageDialog(
							UserCenterNewActivity.context.getString(R.string.tip),
							result.get("msg"),
							UserCenterNewActivity.context.getString(R.string.confirm),
							null);
		}
	}
}

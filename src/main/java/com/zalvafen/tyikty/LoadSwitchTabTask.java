package com.zalvafen.tyikty;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.TabListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * Loads the tab navigation of VideoDetailNewActivity for params {path, Context}, as
 * AreacodeSwitchTabFragment.LoadSwitchTabTask does for its fragment. A null result or a non-zero
 * code goes to showError, anything else to showTabs.
 */
class LoadSwitchTabTask extends AsyncTask<Object, Void, TabListEntity<NewLiveInteractNavigation>> {
	final VideoDetailNewActivity activity;

	LoadSwitchTabTask(VideoDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected TabListEntity<NewLiveInteractNavigation> doInBackground(Object... params) {
		TabListEntity<NewLiveInteractNavigation> ret = new TabListEntity<NewLiveInteractNavigation>();
		if (params == null || params.length < 2) {
			ret.setCode(-1);
			ret.setMsg("请求参数不全");
			return ret;
		}
		String path = (String) params[0];
		if (TextUtils.isEmpty(path)) {
			ret.setCode(-1);
			ret.setMsg("请求参数 path无效,path = " + path);
			return ret;
		}
		Context context = (Context) params[1];
		try {
			String jsonData = new HttpActions(context).getOmsPath(context, path);
			ULog.info("return json data :" + jsonData);
			if (!TextUtils.isEmpty(jsonData)) {
				ret.setData(new Gson().fromJson(jsonData, NewLiveInteractNavigation.class));
			}
		} catch (TVException e) {
			ULog.error(e.toString());
			ret.setCode(e.getCode());
			ret.setMsg(e.getMessage());
		}
		return ret;
	}

	@Override
	protected void onPostExecute(TabListEntity<NewLiveInteractNavigation> result) {
		if (result == null || result.getCode() != 0) {
			activity.showError(result);
		} else {
			activity.showTabs(result);
		}
	}
}

package com.zalvafen.tyikty.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.TabListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

// Referenced classes of package com.zalvafen.tyikty.fragment:
// AreacodeSwitchTabFragment

public class AreacodeSwitchTabFragment$LoadSwitchTabTask extends AsyncTask {
	/**
	 * Loads the navigation for params {path, Context} in the background and hands the result to
	 * the fragment on the main thread.
	 */
	final AreacodeSwitchTabFragment fragment;

	public AreacodeSwitchTabFragment$LoadSwitchTabTask(AreacodeSwitchTabFragment areacodeswitchtabfragment) {
		super();
		this.fragment = areacodeswitchtabfragment;
	}

	/**
	 * Never returns null. Missing params or an empty path give code -1, and a TVException passes
	 * on its code and message.
	 */
	protected TabListEntity<? extends Object> loadSwitchTab(Object... params) {
		TabListEntity<NewLiveInteractNavigation> ret = new TabListEntity<NewLiveInteractNavigation>();
		if (params == null || (params != null && params.length < 2)) {
			ret.setCode(-1);
			ret.setMsg("请求参数不全");
			return ret;
		}
		final String path = (String) params[0];
		if (TextUtils.isEmpty(path)) {
			ret.setCode(-1);
			ret.setMsg("请求参数 path无效,path = " + path);
			return ret;
		}
		Context context = (Context) params[1];
		HttpActions httpActions = new HttpActions(context);
		try {
			final String jsonData = httpActions.getOmsPath(context, path);
			ULog.info("return json data :" + jsonData);
			if (!TextUtils.isEmpty(jsonData)) {
				final NewLiveInteractNavigation data = new Gson().fromJson(jsonData, NewLiveInteractNavigation.class);
				TabListEntity<NewLiveInteractNavigation> ret1 = new TabListEntity<NewLiveInteractNavigation>();
				ret1.setData(data);
				ret = ret1;
			} else {
				// An empty response gives an entity with no data, which produces no tabs if it is
				// shown.
				ret = new TabListEntity<NewLiveInteractNavigation>();
			}
		} catch (TVException e) {
			ULog.error(e.toString());
			ret.setCode(e.getCode());
			ret.setMsg(e.getMessage());
		} catch (JsonParseException e) {
			ULog.error(e.toString());
			ret.setCode(-1);
			ret.setMsg(e.getMessage());
		}
		return ret;
	}

	protected void deliverResult(TabListEntity<? extends Object> result) {
		// A null result or any non-zero code goes to the error panel.
		if (result == null || (result != null && result.getCode() != 0)) {
			this.fragment.showError(result);
		} else {
			this.fragment
					.showNavigation((TabListEntity<NewLiveInteractNavigation>) result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSwitchTab(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TabListEntity<? extends Object>) result);
	}
}

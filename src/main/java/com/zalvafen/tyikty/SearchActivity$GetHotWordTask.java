package com.zalvafen.tyikty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HotwordBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

public class SearchActivity$GetHotWordTask extends AsyncTask<Void, Void, HotwordBean> {
	final SearchActivity activity;
	private String keyword;
	private Context context;
	private Handler handler;

	public SearchActivity$GetHotWordTask(final SearchActivity activity, final Context context, final String keyword, final Handler handler) {
		this.activity = activity;
		this.context = context;
		this.keyword = keyword;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected HotwordBean doInBackground(final Void... params) {
		HotwordBean ht = null;
		try {
			String result = new HttpActions(context).getHotword(context, 0,
					keyword, "", "32");
			ht = JsonAnalytic.getInstance().parseJsonAs(result,
					HotwordBean.class);
		} catch (TVException e) {
			ULog.error(SearchActivity.class.getSimpleName() 
					+ " GetHotWordTask exception: "+e.getMessage());
		}
		return ht;
	}

	@Override
	protected void onPostExecute(final HotwordBean ht) {
		if (ht != null) {
			int resultCode = ht.getCode();
			String resultMsg = ht.getMsg();
			if (resultCode != 0
					|| !resultMsg.trim().equals("OK")) {
				return;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(4);
				msg.obj = ht;
				handler.sendMessage(msg);
			}
		}
		super.onPostExecute(ht);
	}

}

package com.zalvafen.tyikty;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

class SearchActivity$2 implements Runnable {
	final SearchActivity activity;

	SearchActivity$2(SearchActivity aSearchActivity) {
		activity = aSearchActivity;
	}

	@Override
	public void run() {
		try {
			HttpActions httpActions = new HttpActions(SearchActivity.appContext);

			String subMenes = httpActions.getOmsPath(
					SearchActivity.appContext,
					"/clt4/home/clt4/search/sscpb/index.json");
			ULog.debug(" subMenes =  " + subMenes);

			activity.categoryEntity = JsonAnalytic.getInstance()
					.parseCategoryItem(subMenes);
			activity.handler.sendEmptyMessage(1);

		} catch (TVException e) {
			e.printStackTrace();
			ULog.error(e.toString());
		}
	}
}

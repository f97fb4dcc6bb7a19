package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ImageCache;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.video.stats.TysxStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next page from dataList on a worker thread, one item per page. On success while active
 * it schedules the following page, so all pages load one after another.
 */
class ComplexActivity$GetMoreTask extends AsyncTask<Void, Void, List<Bundle>> {

	final ComplexActivity activity;

	ComplexActivity$GetMoreTask(ComplexActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Bundle> doInBackground(Void... params) {
		return fetchMoreData(params);
	}

	protected List<Bundle> fetchMoreData(Void... params) {
		List<Bundle> res = new ArrayList<Bundle>();
		try {
			// pageIndex is advanced before the request, so page 1 maps to dataList index 0. Past
			// pageCount the result is an empty list.
			activity.requestPage = ++activity.pageIndex;
			if (activity.requestPage <= activity.pageCount) {
				HttpActions http = new HttpActions(activity);
				// one item per page
				int start = (activity.requestPage - 1) * 1;
				int end = start + 1;
				for (int i = start; i < end && i < activity.dataList.size(); i++) {
					Bundle b = activity.dataList.get(i);
					String path = b.getString("path");
					Bundle bd = new Bundle();
					bd.putInt("index", activity.dataList.get(i).getInt("index"));
					String js = http.getOmsPathWithSuffix(activity, path,
							activity.getIntent().getStringExtra("recommendid"));
					bd.putString("path", path);
					ULog.info(path + "\n" + js);
					bd.putString("json", js);
					res.add(bd);
				}
			}
		} catch (Exception e) {
			// Undo the advance so the same page is requested next time. After cancel(true)
			// onPostExecute does not run, so message 6 does the cleanup; items fetched before the
			// failure are dropped.
			activity.requestPage = --activity.pageIndex;
			cancel(true);
			activity.handler.sendEmptyMessage(6);
			ULog.error("getMore exception: " + e.getMessage());
		}

		return res;
	}

	@Override
	protected void onPostExecute(List<Bundle> result) {
		super.onPostExecute(result);
		onMoreDataLoaded(result);
	}

	protected void onMoreDataLoaded(List<Bundle> result) {
		if (activity.isActive) {
			// Page 1 is a fresh load: finish the header refresh and clear cached images, old
			// fragments and scroll position before adding it.
			if (activity.pageIndex <= 1) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
				ImageCache.getInstance().clear();
				activity.fragmentManager.clearFragments();
				activity.verticalScrollView.reset();
			}

			activity.fragmentManager.addFragments(activity.pageIndex, activity.pageCount, result);

			if (activity.pageIndex == activity.pageCount) {
				// reach the last page
				activity.refreshView.hideFooter();
				activity.refreshView.disableFooterRefresh();
				// isRefreshing is cleared here only after the last page, so a header refresh is
				// ignored while pages are still being chained.
				activity.isRefreshing = false;
			} else {
				// Message 3 is handled after this method returns, when isLoading below is already
				// false, so the handler's guard lets the next page start.
				activity.handler.sendEmptyMessage(3);
			}
			activity.refreshView.onFooterRefreshComplete();
			activity.isLoading = false;
			activity.verticalScrollView.update();
			// Begin is logged before the advance and end after it, so page 1 logs "cPg:0|..." at
			// begin and "cPg:1|..." at end.
			TysxStats.onAtionEnd(90003, "cPg:" 
					+ activity.pageIndex + "|" + activity.activityName);
		} else {
			if (activity.pageIndex == 1) {
				activity.isRefreshing = false;
			}
			// The result is discarded while inactive. Rolling back lets the page be requested
			// again, and clearing isRefreshing at page 1 lets a new first-page load start.
			activity.requestPage = --activity.pageIndex;
			activity.handler.sendEmptyMessage(8);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.isLoading = true;
		TysxStats.onActionBegin(90003, "cPg:"
				+ activity.pageIndex + "|" + activity.activityName);
	}
}

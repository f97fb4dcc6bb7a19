/*
 * Runs a keyword video search off the main thread and passes the filtered results on. The caller's
 * bundle brings in the paging and query values. It is then filled with the result list, the total
 * count or an error status, and returned as the task result. A cancelable progress dialog is shown
 * in onPreExecute and dismissed on completion or cancel. When the context is a SearchActivity,
 * dismissing the dialog early cancels the task and calls onReset on the activity. From any other
 * context, the finished bundle becomes the extras of an intent that opens SearchActivity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.SearchActivity;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class SearchAsyncTask extends AsyncTask<Bundle, Integer, Bundle> {

	private final String TAG = SearchAsyncTask.class.getSimpleName();
	Context context;
	/**
	 * Created in onPreExecute and dismissed by both onPostExecute and onCancelled, which is why
	 * both check it for null.
	 */
	private MyProgressDialog progressDialog;

	public SearchAsyncTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		String keyword, productid;
		int pageno, pagesize;
		// Only the first parameter is read. A null bundle skips the search and null is returned,
		// which onPostExecute handles by calling cancel.
		Bundle bundle = params[0];
		if (bundle == null) {
			bundle = null;
		} else {
			pageno = bundle.getInt("pno");
			pagesize = bundle.getInt("psize");
			keyword = bundle.getString("keyword");
			productid = bundle.getString("productid");
			String jsonResult = "";
			try {
				// The request is sent only when the context is a SearchActivity; otherwise the
				// initial string goes to the parser unchanged.
				if (SearchActivity.class.isInstance(this.context)) {
					jsonResult = new HttpActions(this.context).keywordSearch(this.context, keyword, pageno, pagesize, productid, VideoBean.getOtherAttrForMovie());
				}
				ULog.verbose("json = " + jsonResult);
				VideoEntity entity = JsonAnalytic.getInstance().parseVideo(jsonResult);
				ULog.debug("videoEntity=" + entity.toString());

				// 只保留 contentMode=1 的视频
				ArrayList<VideoBean> list = new ArrayList<VideoBean>();
				// Keeps only items whose contentMode is 1. For example, items with modes 1, 2, 1
				// leave two entries in the list.
				for (int i = 0; i < entity.getInfo().getData().size(); i++) {
					VideoBean videoBean = entity.getInfo().getData().get(i);
					if (1 == videoBean.getContentMode()) {
						list.add(videoBean);
					}
					ULog.debug("contentMode=" + videoBean.getContentMode());
				}

				bundle.putParcelableArrayList("SearchResultList", list);

				// The total comes from the server reply, not from the filtered list, so it can be
				// larger than the list size.
				bundle.putInt("searchTotalCount", entity.getInfo().getTotal());

			} catch (TVException e) {
				e.printStackTrace();
				// The error status and message are written into the same bundle, so the caller
				// gets its input values back alongside them.
				bundle.putInt("statusCode", e.getCode());
				bundle.putString("msg", e.getMessage());
				return bundle;
			}
		}
		return bundle;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (SearchActivity.class.isInstance(this.context)) {
			((SearchActivity) this.context).onReset();
		}
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		super.onPostExecute(bundle);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (bundle == null) {
			this.cancel(true);
			return;
		}
		// A missing statusCode key means success. Any non-zero value resets the search activity.
		if (bundle.containsKey("statusCode") && bundle.getInt("statusCode") != 0) {
			if (SearchActivity.class.isInstance(this.context)) {
				((SearchActivity) this.context).onReset();
			}
			ULog.info("msg");
			if (926 == bundle.getInt("statusCode")) {// 没有数据，暂不显示列表
			} else {
			}
			this.cancel(true);
		}
		bundle.getParcelableArrayList("SearchResultList");

		if (bundle != null) {
			if (!SearchActivity.class.isInstance(this.context)) {

				// Outside SearchActivity, the result bundle, including its list and count, is
				// forwarded as intent extras to open that activity.
				Intent intent = new Intent().setClass(context,
						SearchActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else {
			new DialogFactory(context).showMessageDialog(
					null,
					"No Data!",
					context.getString(R.string.str_refresh),
					null);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context, context.getString(2131558881));
		progressDialog.show();
		progressDialog.setCancelable(true);

		if (SearchActivity.class.isInstance(this.context)) {
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Acts only while the task is unfinished, so a user dismissal in the middle of
					// a search cancels the request and resets the activity.
					if (getStatus().compareTo(Status.FINISHED) != 0) {
						SearchAsyncTask.this.cancel(true);
						if (
								SearchActivity.class.isInstance(context)
								) {
							((SearchActivity) context).onReset();
						}
					}

				}

			});
		}
	}

}

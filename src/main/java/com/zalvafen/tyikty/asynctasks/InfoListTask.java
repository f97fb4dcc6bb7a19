/*
 * Fetches one page of search results in the background and hands them to InfoHomeActivity. The
 * caller passes a Bundle holding the page number, the page size and an optional query string of
 * filters. doInBackground turns the filters into name-value pairs, calls programSearch, parses the
 * reply and writes the item list and total back into that same Bundle. onPostExecute reads those
 * keys, or an error status, and then shows a dialog, appends the items to the activity, or shows a
 * toast when nothing came back.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.tyikty.InfoHomeActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.InfoListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class InfoListTask extends AsyncTask<Bundle, Integer, Bundle> {
	private final String TAG = "InfoListTask";
	/**
	 * Created only in onPreExecute when more pages remain, so it can stay null; each dismissal
	 * checks for that first.
	 */
	private MyProgressDialog progressDialog;
	Context context;

	public InfoListTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {

		// Only the first Bundle is used, and it serves as both input and result, so the caller's
		// Bundle comes back with the new keys added.
		Bundle parambundle = null;
		if(null != params && params.length>0) {
			parambundle = params[0];
		}
		if (parambundle != null) {
			// getInt returns 0 for an absent key, so a missing page number or size is sent as 0.
			int pageNum = parambundle.getInt("pno");
			int pageSize = parambundle.getInt("psize");
			String clickParam = parambundle.getString("clickParam");
			try {
				String result;
				ArrayList<BasicNameValuePair> filterlist = new ArrayList<BasicNameValuePair>();
				// A lone "a=1" yields the one filter a=1, and "a=1&orderby=x&b=2" yields the
				// filters a=1 and b=2.
				if (!TextUtils.isEmpty(clickParam)) {

					String[] temp = clickParam.split("&");
					if (null != params && temp.length > 0) {
						for (int i = 0; i < temp.length; i++) {
							if (!TextUtils.isEmpty(temp[i])
									&& temp[i].contains("=")) {
								// A pair that does not split into exactly two parts is dropped:
								// "a=" gives one part and "a=b=c" gives three.
								String[] reg = temp[i].split("=");
								if (null != reg && reg.length == 2) {
									if (!reg[0].equals("orderby")) {// 过滤orderby条件
										filterlist.add(new BasicNameValuePair(
												reg[0], reg[1]));
									}
								}
							}
						}
					}
				}

				ULog.d("pageNum=" + pageNum);
				ULog.d("pageSize=" + pageSize);
				// A TVException from this request is caught below and reported through the Bundle
				// instead of the result keys.
				result = new HttpActions(context).programSearch(context, "1",
						pageNum, pageSize, filterlist, new String[] { "from",
								"description", "himgM6", "createtime", "cover",
								"productId","categoryId","contentType" });
				ULog.verbose("json = "+ result);
				if (!TextUtils.isEmpty(result)) {
					InfoListEntity object = JsonAnalytic.getInstance()
							.parseObject(result, InfoListEntity.class);
					// A raw list lets the parsed items be stored under SearchResultList, so
					// onPostExecute can read them back with getParcelableArrayList.
					ArrayList list = new ArrayList();
					list.addAll(object.getInfo().getData());

					parambundle.putParcelableArrayList("SearchResultList", list);
					parambundle.putInt("total", object.getInfo().getTotal());
				} else {
					// An empty reply cancels the task, so under AsyncTask rules onCancelled runs
					// instead of onPostExecute, even though the Bundle is still returned.
					cancel(true);
				}
			} catch (TVException e) {
				e.printStackTrace();
				// onPostExecute treats any non-zero statusCode as a failure and skips the result
				// keys.
				parambundle.putInt("statusCode", e.getErrorCode());
				parambundle.putString("msg", e.getMessage());
			}
			return parambundle;
		}
		// A null result makes onPostExecute call cancel, which has no further effect once the task
		// has completed.
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
		// Closes the spinner whether the task was cancelled by the dialog or by an empty reply.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (InfoHomeActivity.class.isInstance(context)) {
		}
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (null == result) {
			cancel(true);
		} else {
			if (result.containsKey("statusCode")
					&& result.getInt("statusCode") != 0) {
				if (InfoHomeActivity.class.isInstance(context)) {
				}
				// A status of 926 skips the message dialog but still ends the task here; any other
				// non-zero code shows msg followed by the code in parentheses, e.g.
				// "Timeout(500)".
				if (926 != result.getInt("statusCode")) {
					DialogFactory dialog = new DialogFactory(context);
					dialog.showMessageDialog(
							null,
							result.getString("msg") + "("
									+ result.getInt("statusCode") + ")",
							context.getString(R.string.confirm), null);
				}
				cancel(true);
				return;
			}
			ArrayList sherlist = result
					.getParcelableArrayList("SearchResultList");
			// An empty list is handled like a missing one and produces the No Data toast instead
			// of an append.
			if (result != null && sherlist != null && sherlist.size() > 0) {
				// The items are appended together with the server's total count.
				if (InfoHomeActivity.class.isInstance(context)) {
					((InfoHomeActivity) context).appendInfos(sherlist,
							result.getInt("total"));
				}
			} else {
				DialogFactory dialog = new DialogFactory(context);
				dialog.showToast("No Data!", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The context must be an InfoHomeActivity, because this cast runs before any of the
		// isInstance checks used elsewhere.
		if (((InfoHomeActivity) context).isHasMore()) {
			progressDialog = MyProgressDialog.createDialog(context,
					context.getString(R.string.plmsg));
			progressDialog.show();
			progressDialog.setCancelable(true);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// A back press dismisses the spinner, and if the request is still
							// pending this cancels the task.
							if (InfoListTask.this.getStatus().compareTo(
									Status.FINISHED) != 0) {
								InfoListTask.this.cancel(true);
								if (InfoHomeActivity.class.isInstance(context)) {
								}
							}
						}
					});
		}
	}

}

/*
 * Fetches a list of static pages for a path and recommend id and shows them in InfoHomeActivity.
 * The caller's Bundle carries "path" and "recommendid" in and gets back the page list or an error
 * status. onPreExecute runs first and cancels the task at once unless the activity has more to
 * load, is not finishing, and the task is not already cancelled. Otherwise it shows a cancelable
 * progress dialog whose dismissal cancels a pending request. onPostExecute passes a non-empty
 * result to showEntities, and otherwise clears the entities with null and shows a toast.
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
import com.zalvafen.tyikty.beans.InfoStatic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoStaticTask extends AsyncTask<Bundle, Integer, Bundle> {
	private final String TAG = "InfoListTask";
	private MyProgressDialog progressDialog;
	Context context;

	public InfoStaticTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {

		// execute must be given at least one Bundle, because params[0] is read without a length
		// check; the same Bundle is returned with the new keys added.
		Bundle result = params[0];
		if (result != null) {
			try {
				String json;

				json = new HttpActions(context).getOmsPathWithSuffix(context,
						result.getString("path"),
						result.getString("recommendid"));

				ULog.verbose("json = " + json);
				// An empty reply still stores an empty list, so onPostExecute reaches the
				// clear-and-toast branch instead of the task being cancelled.
				ArrayList entities = new ArrayList();
				if (!TextUtils.isEmpty(json)) {
					InfoStatic objects = JsonAnalytic.getInstance()
							.parseObject(json, InfoStatic.class);
					entities.addAll(objects.getPages());

				}
				result.putParcelableArrayList("SearchResultList", entities);
			} catch (TVException e) {
				e.printStackTrace();
				result.putInt("statusCode", e.getErrorCode());
				result.putString("msg", e.getMessage());
			}
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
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
			// Empty and missing lists are handled alike, and the else branch casts the context to
			// InfoHomeActivity without an isInstance check before passing null.
			if (result != null && sherlist != null && !sherlist.isEmpty()) {
				if (InfoHomeActivity.class.isInstance(context)) {
					((InfoHomeActivity) context).showEntities(sherlist);
				}
			} else {
				((InfoHomeActivity) context).showEntities((List) null);
				DialogFactory dialog = new DialogFactory(context);
				dialog.showToast("No Data!", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// The isFinishing and isCancelled checks stop a dialog from being shown on a closing
			// activity or for a task that is already cancelled.
			if (((InfoHomeActivity) context).isHasMore()
					&& !((InfoHomeActivity) context).isFinishing()
					&& !isCancelled()) {
				progressDialog = MyProgressDialog.createDialog(context,
						context.getString(R.string.plmsg));
				progressDialog.show();
				progressDialog.setCancelable(true);
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (InfoStaticTask.this.getStatus().compareTo(
										Status.FINISHED) != 0) {
									InfoStaticTask.this.cancel(true);
									if (InfoHomeActivity.class
											.isInstance(context)) {
									}
								}
							}
						});
			} else {
				// Cancelling before the work starts makes onCancelled run instead of
				// onPostExecute, so no results are shown.
				cancel(true);
			}

		} catch (Exception e) {
			// Exceptions here, such as a ClassCastException from a context that is not
			// InfoHomeActivity, are printed, and the task then continues without a dialog.
			e.printStackTrace();
		}

	}

}

/*
 * Loads a notification list from the "path" in the given Bundle, parses it with
 * JsonAnalytic.parseJsonAs and shows it in LiveNotificationsActivity. doInBackground returns the
 * caller's own Bundle, marked with a "SUCESS" or "Error" key, while the parsed list travels to
 * onPostExecute in the arrayList field. The loading dialog from onPreExecute cancels the task when
 * it is dismissed before the task is finished.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.LiveNotificationsActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.NotificationBean;
import com.zalvafen.tyikty.beans.NotificationListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import android.widget.Toast;

public class GetLiveNotificationDesTask extends AsyncTask<Bundle, Object, Bundle> {
	private static final String TAG = GetLiveNotificationDesTask.class.getSimpleName();
	private Context context;
	private MyProgressDialog progressDialog;
	/**
	 * Starts as an empty list and is replaced only after a non-empty reply is parsed.
	 */
	private ArrayList<NotificationBean> arrayList = new ArrayList<NotificationBean>();

	public GetLiveNotificationDesTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... arg0) {
		Bundle result = null;
		try {
			// This reduces to arg0 != null && arg0.length > 0. With no arguments, an empty Bundle
			// without markers is returned, and onPostExecute then shows nothing.
			if (arg0 != null && (arg0 == null || arg0.length > 0)) {
				// The caller's Bundle is changed in place by the markers added below.
				result = arg0[0];
				String url = result.getString("path");
				HttpActions httpActions = new HttpActions(context);
				String json = httpActions.getOmsPath(context, url);
				if (!TextUtils.isEmpty(json)) {
					NotificationListEntity entity = JsonAnalytic.getInstance().parseJsonAs(json, NotificationListEntity.class);
					// The cast assumes getData returns an ArrayList at runtime; any other list
					// type throws a ClassCastException that is not caught here.
					arrayList = (ArrayList<NotificationBean>) entity.getData();
					// The key is spelled "SUCESS" and must match the check in onPostExecute
					// exactly.
					result.putString("SUCESS", "SUCESS");
				} else {
					result.putString("Error", context.getString(R.string.string_param_error));
				}
			} else {
				result = new Bundle();
			}
		} catch (TVException e) {
			// By the time a TVException can be thrown, result already holds the caller's Bundle,
			// so the Error key goes onto it.
			result.putString("Error", e.toString());
		}

		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (result == null) {
			DialogFactory dialogFactory = new DialogFactory(context);
			dialogFactory.showToast(context.getString(R.string.string_param_error), Toast.LENGTH_SHORT);
		} else if (result.containsKey("Error")) {
			DialogFactory dialogFactory = new DialogFactory(context);
			dialogFactory.showToast(result.getString("Error"), Toast.LENGTH_SHORT);
		} else if (result.containsKey("SUCESS")) {
			// Unlike the casts in the other tasks, this check means any other context simply gets
			// nothing shown.
			if (context instanceof LiveNotificationsActivity)
				((LiveNotificationsActivity) context).showNotification(arrayList);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context, context.getString(R.string.string_data_loading));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getStatus().compareTo(AsyncTask.Status.FINISHED) != 0) {
					cancel(true);
				}
			}
		});
	}

}

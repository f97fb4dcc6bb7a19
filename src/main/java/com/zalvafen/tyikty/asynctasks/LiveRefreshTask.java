/*
 * Refreshes one sports schedule entry. doInBackground reads a SportsHomePageInfoResult and a
 * "time" string from the bundle, requests the sports homepage for the parsed year, month and the
 * entry's league alias, and swaps in the server's entry whose schedule id matches. onPreExecute
 * shows a progress dialog, and dismissing it cancels the task. onPostExecute hands the bundle to
 * LiveOnlineActivity.handleBundle when the context is that activity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.LiveOnlineActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsHomePageEntity;
import com.zalvafen.tyikty.beans.SportsHomePageEntity.SportsHomePageInfoResult;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;

public class LiveRefreshTask extends AsyncTask<Object, Void, Bundle> {

	private Context context;
	/** 显示进度对话框 */
	private MyProgressDialog progressDialog;

	public LiveRefreshTask(Context context) {
		this.context = context;

	}

	@Override
	protected Bundle doInBackground(Object... params) {
		Bundle bundle = (Bundle) params[0];
		if (bundle == null) {
			return null;
		}
		SportsHomePageInfoResult liveInfo = bundle.getParcelable("SportsHomePageInfoResult");

		// These stay 0 when no time string is given, and the request is made with them.
		int year = 0;
		int month = 0;
		String time = bundle.getString("time");
		if (!TextUtils.isEmpty(time)) {
			// Only the first five characters are used, split on "/": the first part becomes year
			// and the second month. The string needs at least five characters with a slash inside
			// them, because this parsing runs outside the try block.
			time = time.substring(0, 5);
			String[] arr = time.split("/");
			ULog.error("0  ===== " + arr[0] + "    1 ===== " + arr[1]);

			year = Integer.parseInt(arr[0]);
			month = Integer.parseInt(arr[1]);
		}

		HttpActions act = new HttpActions(context);
		try {
			// Any exception from here on, including one caused by a missing entry, is only logged,
			// and the bundle keeps the original entry.
			String json = act.sportsHomepage(context, month, year, liveInfo.getLeagueenalias());
			ULog.info("----json=" + json);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				SportsHomePageEntity resultEntity = gson.fromJson(json, SportsHomePageEntity.class);
				if (resultEntity.getCode() == 0) {
					ArrayList<SportsHomePageInfoResult> list = resultEntity.getInfo().getResult();
					// Returning null means onPostExecute skips handleBundle and only closes the
					// dialog.
					if (list == null) {
						return null;
					}
					for (SportsHomePageInfoResult info : list) {
						if (info != null) {
							if (info.getScheduleid() == liveInfo.getScheduleid()) {
								liveInfo = info;
								break;
							}
						}
					}

				}
			}
		} catch (Exception tve) {
			ULog.error("GetWorldCupInfoDataTask exception: " + tve.getMessage());
		}
		// If no schedule id matched, the original entry is put back unchanged.
		bundle.putParcelable("SportsHomePageInfoResult", liveInfo);
		return bundle;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if (result != null) {
			if (context instanceof LiveOnlineActivity) {
				((LiveOnlineActivity) context).handleBundle(result);
			}
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// onCancelled is called directly as well, which logs and dismisses the dialog once more
		// behind its null check.
		onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context, context.getString(R.string.msg_loading));
		progressDialog.show();
		progressDialog.setCancelable(true);
		// The dialog is cancelable, so a user dismissing it calls cancel(true) on the task. After
		// that, AsyncTask runs onCancelled instead of onPostExecute.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cancel(true);
			}
		});
	}
}

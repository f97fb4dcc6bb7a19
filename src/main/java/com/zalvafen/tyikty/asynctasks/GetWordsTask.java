/*
 * Fetches text-broadcast data and parses it with Gson into WordBeans while a cancelable progress
 * dialog is shown. The dialog's dismiss listener links the two: dismissing it before the task has
 * finished cancels the task. onPostExecute and onCancelled both dismiss the dialog when the task
 * ends. The adapter passed in is kept as handle.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.LiveOnlinePagerTabAdapter;
import com.zalvafen.tyikty.beans.WordBeans;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetWordsTask extends AsyncTask<Bundle, Integer, WordBeans> {
	private Context context;
	private MyProgressDialog progressDialog;
	private LiveOnlinePagerTabAdapter handle;

	public GetWordsTask(Context context, LiveOnlinePagerTabAdapter handle) {
		this.context = context;
		this.handle = handle;
	}

	@Override
	protected WordBeans doInBackground(Bundle... arg0) {

		try {
			// 解析文字直播返回的数据
			HttpActions action = new HttpActions(this.context);
			// The input Bundles are never read; the request always uses the same fixed argument.
			String result = action.sportsTextBroadcast(this.context, "abcd");
			ULog.debug("result = " + result);
			// An empty response or a TVException yields null. Gson parse errors are not caught
			// here.
			if (!TextUtils.isEmpty(result)) {
				return new Gson().fromJson(result, WordBeans.class);
			}
		} catch (TVException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(WordBeans result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(this.context, this.context.getString(R.string.loading));
		progressDialog.show();
		// The dialog is made cancelable after it is shown, so back-press dismissal reaches the
		// listener below.
		progressDialog.setCancelable(true);

		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissal before the task reaches FINISHED, for example when the user backs out,
				// cancels the task with interruption.
				if (getStatus().compareTo(Status.FINISHED) != 0) {
					cancel(true);
				}
			}
		});

	}

}

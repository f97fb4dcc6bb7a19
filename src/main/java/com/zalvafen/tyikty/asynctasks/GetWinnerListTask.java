/*
 * Loads the interactive winner list from a fixed OMS path while a cancelable progress dialog is
 * shown. onPreExecute creates and shows the dialog, and cancelling that dialog cancels the task.
 * doInBackground fetches the JSON and parses it into InteractiveWinnerListEntity. onPostExecute
 * and onCancelled both close the dialog, so it goes away however the task ends.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.InteractiveWinnerListEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class GetWinnerListTask extends AsyncTask<Void, Void, InteractiveWinnerListEntity> {
	private final String TAG = GetWinnerListTask.class.getSimpleName();
	private  Context context;
	private MyProgressDialog loadingDialog;

	public GetWinnerListTask(Context context) {
		this.context = context;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		loadingDialog = MyProgressDialog.create(
				this.context, "", this.context.getString(R.string.loading), true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) may interrupt the thread running doInBackground. AsyncTask then
				// delivers onCancelled instead of onPostExecute, and that callback closes the
				// dialog.
				GetWinnerListTask.this.cancel(true);
			}
		});
		loadingDialog.show();
	}

	@Override
	protected InteractiveWinnerListEntity doInBackground(Void... params) {
		InteractiveWinnerListEntity winnerListEntity = null;
		try {
			HttpActions actions = new HttpActions(this.context);
			final String result = actions.getOmsPath(this.context, "/clt4/home/clt4/hd/zjmd/index.json");
			ULog.info("getInteractiveWinnerList result: " + result);
			final JsonAnalytic jsonAnalytic = JsonAnalytic.getInstance();
			final String testResult = "{\"areaCode\":17,\"data\":[{\"title\":\"助威伦敦\",\"cover\":\"http://img.video.example/huod.jpg\",\"startTime\":\"2013-3-14 12:00:00\",\"endTime\":\"2013-3-16 12:00:00\","
					+ "\"activityjoin\":\"10\",\"clickType\":\"2\",\"clickParam\":\"http://portal.video.example\",\"activityStatus\":\"0\"},"
					+ "{\"title\":\"助威伦敦\",\"cover\":\"http://img.video.example/huod.jpg\",\"startTime\":\"2013-3-14 12:00:00\",\"endTime\":\"2013-3-16 12:00:00\","
					+ "\"activityjoin\":\"10\",\"clickType\":\"2\",\"clickParam\":\"http://portal.video.example/portal/wap/kpcp/fhvip/yxhd/xchl/index.jsp?channelId=00312812&mkId=11803\",\"activityStatus\":\"1\"}]}";
			// An empty response leaves the result null, so the parser never sees an empty body.
			if (!TextUtils.isEmpty(result)) {
				winnerListEntity = jsonAnalytic.parseJsonAs(result, InteractiveWinnerListEntity.class);
			}
		} catch (final TVException e) {
			// Only TVException is caught. It is logged and the result stays null, so the task
			// still finishes normally.
			ULog.info(TAG + " getInteractiveWinnerList failed: " + e);
		}
		
		return winnerListEntity;
	}
	
	@Override
	protected void onPostExecute(InteractiveWinnerListEntity result) {
		super.onPostExecute(result);
		
		if (this.loadingDialog != null) {
			// Dialog.cancel fires the cancel listener above, but calling cancel on a task that has
			// already completed has no further effect.
			this.loadingDialog.cancel();
		}
	}

	
	@Override
	protected void onCancelled() {
		if (this.loadingDialog != null) {
			this.loadingDialog.cancel();
		}
		
		super.onCancelled();
	}
}

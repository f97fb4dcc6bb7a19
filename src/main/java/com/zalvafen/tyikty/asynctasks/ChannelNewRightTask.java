/*
 * Fetches the OMS path given as the first argument in the background while a loading dialog is
 * shown. The response string, or null after a TVException, is the task result, and both completion
 * and cancellation close the dialog.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.view.MyProgressDialog;

public class ChannelNewRightTask extends AsyncTask<String, Void, String> {
	/**
	 * Log tag
	 */
	private static final String TAG = ChannelNewRightTask.class.getSimpleName();
	/**
	 * 进度对话框
	 */
	private MyProgressDialog progressDialog;
	/**
	 * 执行活动
	 */
	private Context context;

	public ChannelNewRightTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpActions httpac = new HttpActions(context);
		// Callers must pass at least one argument, since params[0] is read directly.
		String result = null;
		try {
			// 请求第一个参数指定的路径
			result = httpac.getOmsPath(context, params[0]);
		} catch (TVException e) {
			e.printStackTrace();
		}
		// Errors are only printed, so the result stays null.
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// 关闭progressDialog
		progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// 关闭progressDialog
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 实例化progressDialog
		progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.loading));
		progressDialog.show();
	}

}

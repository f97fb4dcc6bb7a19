/*
 * Uploads the text under the "logmessage" key as a client error log. When the server answers with
 * code 0, it clears the local exception.log file through RePorterMessage. The bundle passes
 * through unchanged, and the main-thread callbacks only log or do nothing. The task's effect is
 * therefore the upload and the file clearing.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.CommenBeans;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.reporter.RePorterMessage;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 上传错误日志到服务器
 * 
 *
 */
public class UPLoadLogsTask extends AsyncTask<Bundle, Integer, Bundle> {
	private static final String TAG = UPLoadLogsTask.class.getSimpleName();
	private Context context;

	public UPLoadLogsTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		String logmessage = bundle.getString("logmessage");
		String jsonResult;
		try {
			jsonResult = new HttpActions(this.context).sendClientErrorLog(context, logmessage);
			ULog.debug("UPLoadLogsTask = " + jsonResult);
			if (!TextUtils.isEmpty(jsonResult)) {
				CommenBeans commenuData = JsonAnalytic.getInstance().parseJsonAs(jsonResult, CommenBeans.class);
				// The log file is left in place unless the parsed code is 0, so its entries remain
				// after a failed upload.
				if (commenuData.getCode() == 0) {
					RePorterMessage.getInstance().clearLogFile(context, "exception.log");
				}

			} else {
				// An empty reply marks the task as cancelled, so onCancelled runs instead of
				// onPostExecute.
				this.cancel(true);
				return bundle;
			}
		} catch (TVException e) {
			// A TVException is only logged, and the file is left in place.
			ULog.error(e.toString());
		}

		return bundle;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ULog.info("--> onCancelled");
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		super.onPostExecute(bundle);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}

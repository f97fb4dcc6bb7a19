package com.zalvafen.tyikty.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.tyikty.asynctasks.UPLoadLogsTask;

/**
 * Woken by the alarm that LoadingActivity.scheduleReport arms. For the report-log action it sends
 * the saved exception.log to the server; UPLoadLogsTask deletes the file once the server accepts
 * it, so a failed upload is tried again at the next start.
 */
public class ReporterLocalData extends BroadcastReceiver {

	public static final String ACTION_REPORT_LOG = "com.zalvafen.tyikty.tysx.notify.reportlog";

	static final String LOG_FILE = "exception.log";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_REPORT_LOG.equals(intent.getAction())) {
			return;
		}
		String log = RePorterMessage.getInstance().readReport(context, LOG_FILE);
		if (TextUtils.isEmpty(log)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("logmessage", log);
		new UPLoadLogsTask(context.getApplicationContext()).execute(bundle);
	}
}

/*
 * Checks the server for a newer client and leads the user through getting it. doInBackground
 * fetches and parses version data into a Bundle, keeping it only when an update is flagged and the
 * version is newer. onPostExecute then uses the stored download row for that package to choose
 * between the update dialog, a toast, resuming, or launching the installer. downNewClient starts
 * the DownloadTask whose progress UpdateDownloadListener records from this task's context and
 * updateVersion. Dismissing the check dialog cancels an unfinished task.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.io.File;
import android.widget.Toast;

public class UpdateTask extends AsyncTask<Void, String, Bundle> {
	public static final String TAG = "UpdateTask";
	Context context;
	/**
	 * When ULog.unitTest is set, doInBackground parses this string in place of the server
	 * response.
	 */
	public static String sUnitTestFakeUpgradeData = null;
	String updateVersion = "";
	public DownloadTask downloadTask = null;
	public DownloadInfo downloadInfo = null;
	OnDownloadListener downloadListener = new UpdateDownloadListener(this);
	private MyProgressDialog progressDialog;

	public UpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		Bundle result = new Bundle();
		try {
			String update = new HttpActions(context).updateApp(context);
			// 调试模式下使用测试用的升级数据
			if(ULog.unitTest){
				update=sUnitTestFakeUpgradeData;
				ULog.debug("sUnitTestFakeUpgradeData="+sUnitTestFakeUpgradeData);
			}
			JsonAnalytic jse=new JsonAnalytic();
			Bundle info=jse.parseVersionInfo(update);
			// Only a flagged and newer version is copied into result; otherwise onPostExecute
			// finds no "path" key and shows the no-update dialog.
			if (info.getInt("isupdate") > 0 && Util.isNewVersion(context, info.getString("version"))) {
				result.putAll(info);
			}
			ULog.info(info.getString("path") + " -- " + info.getString("filepath"));
		} catch (TVException e) {
			e.printStackTrace();
			// statusCode is the key onPostExecute tests first, to show the error toast in place of
			// any update handling.
			result.putString("msg", e.getMessage());
			result.putInt("statusCode", e.getCode());
		}
		return result;
	}

	public void downNewClient(String downloadPath) {

		// The DownloadInfo is built once per task from the first path and reused on later calls.
		if (downloadInfo == null) {
			downloadInfo = new DownloadInfo(context, downloadPath);
		}
		DownloadInfo mdi = Downloads.getDownloadByContentId(context,
				downloadInfo.contentId);
		// A stored row for the content id is resumed from its database copy. With no row, a new
		// task starts only if none has been created yet, so repeated calls then launch nothing
		// more.
		if (mdi != null) {
			downloadTask = new DownloadTask(context,
					Downloads.getDownloadByContentId(context,
							downloadInfo.contentId),
					downloadListener);
			downloadTask.execute();
		} else if (downloadTask == null) {
			downloadTask = new DownloadTask(context, downloadInfo,
					downloadListener);
			downloadTask.execute();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Bundle info) {
		super.onPostExecute(info);
		this.progressDialog.cancel();

		if (info != null) {
			updateVersion = info.getString("version");

			if (info.containsKey("statusCode")) {
				new DialogFactory(context).showToast(info.getString("msg")
						+ "(" + info.getInt("statusCode") + ")", Toast.LENGTH_LONG);
			} else {
				if (info.containsKey("path")) {

					DownloadInfo oldDownloadInfo = Downloads
							.getDownloadByContentId(context,
									new DownloadInfo(context, info
											.getString("path")).contentId);

					// Records the offered version on the service for any result carrying a path,
					// whichever branch follows.
					TYSXService.newVersionHint = info.getString("version");

					// With no stored row the update dialog is shown. Status 1 only toasts, status
					// 2 or -1 resumes via downNewClient, and any other status tries to install the
					// saved file.
					if (oldDownloadInfo == null) {
						new DialogFactory(context).showUpdateDialog(
								info.getString("version"),
								true,
								info.getString("description"),
								new MyOnBtnClickListener(this, info));
					} else if (oldDownloadInfo.status == 1) {
						new DialogFactory(context).showToast(
								context.getString(R.string.downloading), Toast.LENGTH_LONG);
					} else if (oldDownloadInfo.status == 2
							|| oldDownloadInfo.status == -1) {
						downNewClient(info.getString("path"));
					} else {

						String filePath = oldDownloadInfo.filePath;

						File tempFile = new File(filePath);
						// If the saved file is gone, the user is told and offered the update
						// dialog again.
						if (tempFile.exists()) {
							final Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.setDataAndType(
									Uri.parse("file://" + filePath),
									"application/vnd.android.package-archive");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);

						} else {
							new DialogFactory(context).showToast("下载文件出现异常，请重新下载", Toast.LENGTH_LONG);
							new DialogFactory(context).showUpdateDialog(
									info.getString("version"),
									true,
									info.getString("description"),
									new MyOnBtnClickListener(this,
											info));
						}
					}

				} else {

					new DialogFactory(context).showMessageDialogCancelable(
							null, context.getString(R.string.no_update),
							null, null, true);

				}
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = MyProgressDialog.create(context,
				context.getString(R.string.check_update));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {

				// cancel(true) is issued only when the task is not FINISHED, so a user dismissing
				// the dialog stops a running check.
				if (UpdateTask.this.getStatus().compareTo(Status.FINISHED) != 0) {
					UpdateTask.this.cancel(true);
				}
			}
		});
	}
}

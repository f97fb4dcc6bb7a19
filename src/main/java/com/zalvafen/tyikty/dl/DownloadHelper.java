/*
 * Decides whether to start, restart, resume or skip a download. It compares the stored record for
 * a content id with the file on disk. startDownload inserts or replaces database records and picks
 * a message. launchDownload checks external storage, broadcasts a UI refresh and starts the
 * download service with the info. For content type 0 without an icon, program details are fetched
 * over HTTP first, and the service starts only after that fetch ends.
 */
package com.zalvafen.tyikty.dl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.listener.IRefreshIcon;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import org.json.JSONObject;

import java.io.File;
import android.widget.Toast;

public class DownloadHelper {

	public static final String TAG = DownloadHelper.class.getSimpleName();
	/**
	 * Shared across calls; each startDownload run overwrites it with the message for its case.
	 */
	private static String toastMessage = "";

	public static void requestStatus(Context paramContext) {
		Intent intent = new Intent(paramContext, TYSXService.class);
		// The service gets only the expectStatu value -100, with no download info attached.
		intent.putExtra("expectStatu", -100);
		paramContext.startService(intent);
	}

	public static void startDownload(final Context context, final DownloadInfo info,
			final IRefreshIcon iRefreshIcon, final String channelId) {
		final DownloadInfo tempInfo = Downloads.getDownloadByContentId(context, info.contentId);

		toastMessage = context.getString(R.string.start_download);
		// With no stored record, a non-empty file already at the target path is recorded as
		// finished without downloading; otherwise a new record is inserted and the download
		// launched.
		if (null == tempInfo) {
			ULog.log("null == tempInfo");
			File file = new File(info.filePath);
			if ((file.exists()) && (file.length() > 0L)) {
				// Records the file as complete: current and total bytes both equal its size, and
				// status is 3, the value the stored-record branch treats as finished.
				info.totalBytes = file.length();
				info.currentBytes = file.length();
				info.status = 3;
				Downloads.insertDownload(context, info);
				ULog.log("toastContent" + toastMessage);
				toastMessage = context.getString(R.string.already_down);
			} else {
				ULog.log("\u6587\u4ef6\u4e0d\u5b58\u5728");
				Downloads.insertDownload(context, info);
				launchDownload(context,info,iRefreshIcon,channelId);
			}
		} else {
			ULog.log("null != tempInfo");
			// A finished record whose file is gone or empty is replaced: the old rows and any
			// empty file are removed, a fresh record is inserted and the download restarts from
			// info.
			if (3 == tempInfo.status) {
				File file = new File(tempInfo.filePath);
				ULog.log("file.exits" + file.exists());
				ULog.log("file.length" + file.length());
				if ((file.exists()) && (file.length() > 0L)) {
					toastMessage = context.getString(R.string.already_down);
				} else {
					Downloads.deleteByContentIds(context, info.contentId);
					if (file.exists()) {
						file.delete();
					}
					Downloads.insertDownload(context, info);
					toastMessage = context.getString(2131558857);
					ULog.log("toastContent" + toastMessage);
					launchDownload(context, info,iRefreshIcon,channelId);
				}
				ULog.log("DownloadTask.STATE_FINISH");
			} else {
				ULog.log("DownloadTask.STATE_ISNOT_FINISH");
				// An unfinished download's partial data lives at the file path plus "temp". If
				// that file has content, the stored record tempInfo is relaunched; otherwise the
				// caller's info is used.
				File file = new File(tempInfo.filePath + "temp");
				if ((file.exists()) && (file.length() > 0L)) {
					toastMessage = context.getString(R.string.continue_pause_download);
					ULog.log("toastContent" + toastMessage);
					launchDownload(context, tempInfo,iRefreshIcon,channelId);
				} else {
					toastMessage = context.getString(2131558857);
					ULog.log("toastContent" + toastMessage);
					launchDownload(context, info,iRefreshIcon,channelId);
				}
			}
		}
	}

	private static void launchDownload(final Context context, final DownloadInfo info,
			final IRefreshIcon iRefreshIcon, final String channelId) {
		String msg;
		if (3 == info.contentType) {
			msg = context.getString(R.string.add);
		} else {
			msg = context.getString(R.string.start_download);
		}

		// Without mounted external storage nothing is started; a toast and a refresh broadcast are
		// sent instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(context, TYSXService.class);
			intent.putExtra("expectStatu", 1);
			intent.putExtra("downloadInfo", info);
			Intent refreshIntent = new Intent();
			refreshIntent.setAction("com.zalvafen.video.refreshUI");
			context.sendBroadcast(refreshIntent);
			// Content type 0 with an empty icon URL triggers a background lookup of icon,
			// description and length before the service starts.
			if ((info.contentType == 0) && (TextUtils.isEmpty(info.iconUrl))) {
				// Fill in missing program details before the service starts the download
				new AsyncTask() {
					protected Void fetchInfo(Void... paramAnonymousVarArgs) {
						try {
							String fields[] = { "himgM7",
									"description",
									"length"
							};
							HttpActions httpActions = new HttpActions(context);
							String urlString = httpActions.getProgramInfo(context, info.contentId, fields);
							ULog.log("getPinfo : " + urlString);
							// Fields are filled only when the response contains "info". Any
							// failure is swallowed, including a missing key part way through,
							// which leaves earlier fields set and later ones unchanged. The
							// service still starts afterwards.
							if (urlString.contains("info")) {
								JSONObject resultObject = new JSONObject(urlString);
								JSONObject infoObject = resultObject.optJSONObject("info");
								info.description = infoObject.getString("description");
								info.videoLength = infoObject.getString("length");
								info.iconUrl = infoObject.getString("himgM7");
							}
						} catch (Exception e) {
						}
						return null;
					}

					// Runs on the main thread after fetchInfo returns, so the service starts only
					// once the lookup has ended.
					protected void onPostFetch(Void paramAnonymousVoid) {
						context.startService(intent);
					}

					@Override
					protected Object doInBackground(Object[] params) {
						return fetchInfo((Void[]) params);
					}

					@Override
					protected void onPostExecute(Object result) {
						onPostFetch((Void) result);
					}
				}.execute(new Void[0]);
			} else {
				context.startService(intent);
			}
			// Runs as soon as the launch is scheduled and does not wait for the background lookup.
			Util.updateDownloadStatus(context, 3);
		} else {
			new DialogFactory(context).showToast(context.getString(R.string.sdcard_notfound), Toast.LENGTH_SHORT);
			Intent localIntent2 = new Intent();
			localIntent2.setAction("com.zalvafen.video.refresh");
			context.sendBroadcast(localIntent2);
		}
	}
}

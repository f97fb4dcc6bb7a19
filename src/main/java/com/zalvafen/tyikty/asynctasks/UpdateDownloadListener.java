/*
 * Mirrors each download callback into the Downloads table and the progress notification for the
 * client update that UpdateTask.downNewClient starts. preDownload inserts or updates the row keyed
 * by content id, updateProcess rewrites its status as bytes arrive, and finishDownload stores the
 * final record before handing the file to the installer notification. It reads the owning task's
 * context, updateVersion and downloadTask.
 */
package com.zalvafen.tyikty.asynctasks;

import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.notify.DownloadNotification;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

class UpdateDownloadListener implements OnDownloadListener{
	final UpdateTask updateTask;
	DownloadNotification downloadNotification;
		public UpdateDownloadListener(UpdateTask checkUpdateTask){
			this.updateTask=checkUpdateTask;
			downloadNotification = new DownloadNotification();
		}
		@Override
		public void preDownload(DownloadInfo dlInfo) {
			downloadNotification.showDownloadProgress(updateTask.context,updateTask.updateVersion,
					dlInfo);
			ULog.debug("preDownload(DownloadInfo dlInfo)---contentName="+dlInfo.contentName);
			ULog.debug("preDownload(DownloadInfo dlInfo)---contentId="+dlInfo.contentId);
			// Looking up by contentId decides between insert and update, so repeated starts of the
			// same package keep one row.
			DownloadInfo itemVideo = Downloads.getDownloadByContentId(updateTask.context,dlInfo.contentId);
			if (itemVideo == null) {
				Downloads.insertDownload(updateTask.context, dlInfo);
			} else {
				Downloads.updateDownload(updateTask.context, dlInfo);
			}
		}
		@Override
		public void errorDownload(DownloadInfo dlInfo, TVException e) {
			downloadNotification.showDownloadFailed(updateTask.context, e.getCode() + ":"
					+ e.getMessage());
			Downloads.updateDownload(updateTask.context, dlInfo);
			DownloadInfo info = Downloads.getDownloadByContentId(updateTask.context,
					dlInfo.contentId);
			// The row is read back after saving, so the id published to TYSXService is the
			// database one.
			TYSXService.currentDownloadId = info.id;
		}
		@Override
		public void updateProcess(DownloadInfo dlInfo) {
			
			// A zero total is reported through the failure notification instead of as progress.
			if (dlInfo.totalBytes == 0) {
				downloadNotification.showDownloadFailed(updateTask.context,
						"totalByte is " + 0);
			} else {
				downloadNotification.updateProgress(dlInfo.currentBytes, dlInfo.totalBytes);

				// Status 4 removes the row. Otherwise, unless the task was cancelled, status
				// becomes 3 when currentBytes equals totalBytes (500 of 500) and -1 for anything
				// less (200 of 500).
				if (4 == dlInfo.status) {
					Downloads.deleteByContentIds(updateTask.context, dlInfo.contentId);
				} else {
					if (!updateTask.downloadTask.isCancelled()) {
						ULog.debug("----downloadListener-dlInfo.status="
								+ dlInfo.status);

						if (dlInfo.currentBytes == dlInfo.totalBytes) {
							dlInfo.status = 3;
						} else {
							dlInfo.status = -1;
						}
						Downloads.updateDownload(updateTask.context, dlInfo);
					}
				}
			}
		
		}
		@Override
		public void finishDownload(DownloadInfo dlInfo) {
			Downloads.updateDownload(updateTask.context, dlInfo);
			downloadNotification.installApk(updateTask.context, dlInfo);		
		}
}

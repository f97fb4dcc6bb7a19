package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.dl.OnDownloadListener;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.io.File;

/**
 * 强制升级时在升级对话框中下载新版本安装包。进度写入SlideMenuWithActivityGroup升级对话框的控件：
 * progressBar、sizeText（"已下载（x%)"）、versionText（已下载大小）、descriptionText（仍为"/--MB"时写总大小），
 * 与TYSXService.downloadListener相同。记录存入downloads表；已下载完成且文件还在时直接安装，
 * 未完成的续传；出错时记下记录id，网络恢复后由TYSXService$NetChangeReceiver续传。
 */
public class DownloadVersionText {

	private final String url;
	private Context context;
	private String label;

	public DownloadVersionText(String url) {
		this.url = url;
	}

	/**
	 * @param label 这次下载在日志中的名字
	 */
	public void execute(String label) {
		this.label = label;
		context = BaseApplication.getInstance();
		DownloadInfo info = new DownloadInfo(context, url);
		DownloadInfo stored = Downloads.getDownloadByContentId(context, info.contentId);
		ULog.info(label + " download " + url + ", stored: " + stored);
		if (stored != null && 3 == stored.status && new File(stored.filePath).exists()) {
			install(stored);
			return;
		}
		new DownloadTask(context, stored != null ? stored : info, listener).execute();
	}

	private void install(DownloadInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.filePath)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private final OnDownloadListener listener = new OnDownloadListener() {

		@Override
		public void preDownload(DownloadInfo info) {
			if (Downloads.getDownloadByContentId(context, info.contentId) == null)
				Downloads.insertDownload(context, info);
			else
				Downloads.updateDownload(context, info);
		}

		@Override
		public void updateProcess(DownloadInfo info) {
			if (info.totalBytes > 0 && SlideMenuWithActivityGroup.progressBar != null) {
				int percent = (int) (info.currentBytes * 100 / info.totalBytes);
				SlideMenuWithActivityGroup.progressBar.setProgress(percent);
				SlideMenuWithActivityGroup.sizeText.setText("已下载（" + percent + "%)");
				SlideMenuWithActivityGroup.versionText.setText(Util.formatSize(info.currentBytes));
				if (SlideMenuWithActivityGroup.descriptionText.getText().equals("/--MB"))
					SlideMenuWithActivityGroup.descriptionText.setText("/" + Util.formatSize(info.totalBytes));
			}
			Downloads.updateDownload(context, info);
		}

		@Override
		public void finishDownload(DownloadInfo info) {
			ULog.info(label + " finished " + info.filePath);
			Downloads.updateDownload(context, info);
			if (SlideMenuWithActivityGroup.updateLayout != null) {
				SlideMenuWithActivityGroup.updateLayout.setVisibility(View.GONE);
				SlideMenuWithActivityGroup.updateButton.setVisibility(View.VISIBLE);
			}
			install(info);
		}

		@Override
		public void errorDownload(DownloadInfo info, TVException e) {
			ULog.error(label + " failed: " + e.getMessage());
			Downloads.updateDownload(context, info);
			DownloadInfo stored = Downloads.getDownloadByContentId(context, info.contentId);
			if (stored != null) {
				TYSXService.currentDownloadId = stored.id;
			}
			Toast.makeText(context, context.getString(R.string.down_failed), Toast.LENGTH_SHORT).show();
		}
	};
}

package com.zalvafen.tyikty.dl;

import com.zalvafen.tyikty.utils.TVException;

/**
 * DownloadTask的回调，全部在主线程调用。
 */
public interface OnDownloadListener {

	/** 开始下载前，info.status为1 */
	void preDownload(DownloadInfo info);

	/** 进度变化，以及暂停（status 2）和删除（status 4） */
	void updateProcess(DownloadInfo info);

	/** 下载完成，status为3，文件已在info.filePath */
	void finishDownload(DownloadInfo info);

	/** 下载出错，status为2（可续传） */
	void errorDownload(DownloadInfo info, TVException e);
}

package com.zalvafen.tyikty.dl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一个HTTP下载：把info.contentUrl下载到info.filePath。未完成的数据写在filePath + "temp"，
 * 再次开始时用Range从已有长度续传，完成后改名为filePath。
 *
 * 生命周期与AsyncTask相同（execute、getStatus、cancel、isCancelled），但每个下载有自己的线程，
 * 不占用AsyncTask的串行线程，所以几个下载和应用的其他AsyncTask可以同时进行。
 * 回调都在主线程：execute时preDownload，下载中updateProcess，完成finishDownload，
 * 出错errorDownload（status 2），暂停或取消updateProcess（status 2），删除updateProcess（status 4）。
 */
public class DownloadTask {

	private static final String TAG = DownloadTask.class.getSimpleName();
	/** 两次进度回调的最短间隔（毫秒） */
	private static final long PROGRESS_INTERVAL = 500L;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "DownloadTask");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context context;
	private final DownloadInfo info;
	private final OnDownloadListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final AtomicBoolean progressPosted = new AtomicBoolean(false);

	private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
	private volatile boolean cancelled = false;
	private volatile boolean deleted = false;

	public DownloadTask(Context context, DownloadInfo info, OnDownloadListener listener) {
		this.context = context;
		this.info = info;
		this.listener = listener;
	}

	/**
	 * 没有回调的任务只用start()交给TYSXService，由它的下载队列执行和记录。
	 */
	public DownloadTask(Context context, DownloadInfo info) {
		this(context, info, null);
	}

	/** 交给TYSXService开始（或排队）下载，与DownloadActivity发送的expectStatu 1相同 */
	public void start() {
		Intent intent = new Intent(context, TYSXService.class);
		intent.putExtra("expectStatu", 1);
		intent.putExtra("downloadInfo", info);
		context.startService(intent);
	}

	/** 在主线程调用；与AsyncTask一样，一个任务只能执行一次 */
	public final DownloadTask execute() {
		if (status != AsyncTask.Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + status);
		}
		status = AsyncTask.Status.RUNNING;
		info.status = 1;
		if (listener != null) {
			listener.preDownload(info);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				TVException error = null;
				try {
					transfer();
				} catch (TVException e) {
					error = e;
				}
				final TVException result = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finish(result);
					}
				});
			}
		});
		return this;
	}

	public final AsyncTask.Status getStatus() {
		return status;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 停止下载，已下载的数据留在temp文件中供续传。正在运行的任务在线程结束后回调，
	 * 与暂停相同（status 2）。
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (status == AsyncTask.Status.FINISHED || cancelled) {
			return false;
		}
		cancelled = true;
		return true;
	}

	/** 暂停：保留temp文件，回调updateProcess（status 2） */
	public void pause() {
		if (status == AsyncTask.Status.RUNNING) {
			cancel(true);
		} else if (status == AsyncTask.Status.PENDING && !cancelled) {
			cancelled = true;
			reportStopped();
		}
	}

	/** 删除：停止下载，删掉temp文件和已完成的文件，回调updateProcess（status 4） */
	public void delete() {
		deleted = true;
		if (status == AsyncTask.Status.RUNNING) {
			cancel(true);
		} else {
			cancelled = true;
			reportStopped();
		}
	}

	/** 在下载线程中运行 */
	private void transfer() throws TVException {
		File file = new File(info.filePath);
		File temp = new File(info.filePath + "temp");
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		long start = temp.exists() ? temp.length() : 0L;
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) new URL(info.contentUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			long total;
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				total = totalFromContentRange(conn.getHeaderField("Content-Range"));
				if (total <= 0 && conn.getContentLength() >= 0) {
					total = start + conn.getContentLength();
				}
			} else if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持Range时从头下载
				start = 0L;
				total = conn.getContentLength();
			} else if (code == 416 && start > 0 && start == info.totalBytes) {
				// temp已是完整文件
				total = start;
			} else {
				if (code == 416) {
					// temp与服务器上的文件对不上，下次从头下载
					temp.delete();
				}
				throw new TVException("HTTP " + code + " " + info.contentUrl, code);
			}
			info.totalBytes = total > 0 ? total : 0L;
			info.currentBytes = start;
			out = new RandomAccessFile(temp, "rw");
			out.setLength(start);
			out.seek(start);
			if (code != 416) {
				in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				long lastReport = 0L;
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					info.currentBytes += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL) {
						lastReport = now;
						postProgress();
					}
				}
			}
			if (cancelled) {
				return;
			}
			if (info.totalBytes <= 0) {
				info.totalBytes = info.currentBytes;
			} else if (info.currentBytes < info.totalBytes) {
				throw new TVException("download incomplete " + info.currentBytes + "/" + info.totalBytes, code);
			}
			out.close();
			out = null;
			if (file.exists()) {
				file.delete();
			}
			if (!temp.renameTo(file)) {
				throw new TVException("cannot rename " + temp + " to " + file, code);
			}
			postProgress();
		} catch (IOException e) {
			if (!cancelled) {
				ULog.error(TAG + " " + info.contentId + ": " + e);
				throw new TVException(e);
			}
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException ignored) {
			}
			try {
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** "bytes 100-199/1000" 给出1000；没有或为"*"时给出-1 */
	private static long totalFromContentRange(String contentRange) {
		if (contentRange == null) {
			return -1L;
		}
		int slash = contentRange.lastIndexOf('/');
		try {
			return slash < 0 ? -1L : Long.parseLong(contentRange.substring(slash + 1).trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	/** 主线程上最多排一个进度回调 */
	private void postProgress() {
		if (progressPosted.compareAndSet(false, true)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					progressPosted.set(false);
					if (!cancelled && listener != null) {
						listener.updateProcess(info);
					}
				}
			});
		}
	}

	/** 主线程 */
	private void finish(TVException error) {
		status = AsyncTask.Status.FINISHED;
		if (cancelled) {
			reportStopped();
		} else if (error != null) {
			info.status = 2;
			if (listener != null) {
				listener.errorDownload(info, error);
			}
		} else {
			info.status = 3;
			info.timeStamp = System.currentTimeMillis();
			if (listener != null) {
				listener.finishDownload(info);
			}
		}
	}

	/** 主线程：暂停报告status 2，删除先删文件再报告status 4 */
	private void reportStopped() {
		if (deleted) {
			new File(info.filePath + "temp").delete();
			new File(info.filePath).delete();
			info.status = 4;
		} else {
			info.status = 2;
		}
		ULog.debug(TAG + " stopped " + info);
		if (listener != null) {
			listener.updateProcess(info);
		}
	}
}

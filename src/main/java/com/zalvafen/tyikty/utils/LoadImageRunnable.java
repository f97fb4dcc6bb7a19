package com.zalvafen.tyikty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.view.MyImageView;
import com.zalvafen.tyikty.view.MyImageView1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets the bitmap of one image (DownloadInfo made with isImage true): from ImageCache when useCache
 * allows, else from its file (info.filePath), else downloaded from info.contentUrl into that file.
 * Submitted to ImageManager's executor; the Future gives the bitmap (null when it could not be
 * had). With a handler, the bitmap is also sent to it as message 1 holding the bitmap with its url,
 * as MyImageView.BitmapUrl for viewType 0 and MyImageView1.BitmapUrl for viewType 1.
 */
public class LoadImageRunnable implements java.util.concurrent.Callable<Bitmap> {

	private final DownloadInfo info;
	private final boolean useCache;
	private final Handler handler;
	private final int viewType;
	private volatile boolean cancelled = false;

	public LoadImageRunnable(Context context, DownloadInfo info, boolean useCache) {
		this(context, info, useCache, null, 0);
	}

	public LoadImageRunnable(Context context, DownloadInfo info, boolean useCache, Handler handler, int viewType) {
		this.info = info;
		this.useCache = useCache;
		this.handler = handler;
		this.viewType = viewType;
		// the screen's key, as the views register under context.toString()
		ImageManager.getInstance().loadStarted(this, context == null ? null : context.toString());
	}

	public String getUrl() {
		return info.contentUrl;
	}

	/** The result is then neither delivered nor kept. */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public Bitmap call() {
		Bitmap bitmap = null;
		boolean fromCache = false;
		try {
			if (cancelled) {
				return null;
			}
			if (useCache) {
				bitmap = ImageCache.getInstance().getBitmap(info.contentUrl);
				fromCache = bitmap != null && !bitmap.isRecycled();
				if (!fromCache) {
					bitmap = null;
				}
			}
			if (bitmap == null) {
				bitmap = decodeFile();
			}
			if (bitmap == null && !cancelled && download()) {
				bitmap = decodeFile();
			}
			if (cancelled) {
				if (bitmap != null && !fromCache) {
					bitmap.recycle();
				}
				return null;
			}
			if (handler != null) {
				Object obj = viewType == 1 ? new MyImageView1.BitmapUrl(bitmap, info.contentUrl)
						: new MyImageView.BitmapUrl(bitmap, info.contentUrl);
				Message msg = handler.obtainMessage(1, obj);
				handler.sendMessage(msg);
			}
			return bitmap;
		} catch (Throwable t) {
			ULog.error("LoadImageRunnable " + info.contentUrl + ": " + t);
			return null;
		} finally {
			ImageManager.getInstance().loadFinished(this);
		}
	}

	/** null when the file is missing; a file that does not decode is deleted */
	private Bitmap decodeFile() {
		File file = new File(info.filePath);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(info.filePath, opts);
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	/** Downloads contentUrl into filePath (through a temporary file); false on any failure. */
	private boolean download() {
		if (info.contentUrl == null || info.filePath == null) {
			return false;
		}
		File file = new File(info.filePath);
		File temp = new File(info.filePath + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(info.contentUrl).openConnection();
			conn.setConnectTimeout((int) ComParams.requestTimeout);
			conn.setReadTimeout((int) ComParams.requestTimeout);
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				ULog.error("image " + info.contentUrl + ": HTTP " + status);
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				if (cancelled) {
					return false;
				}
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
			return temp.renameTo(file);
		} catch (IOException e) {
			ULog.error("image " + info.contentUrl + ": " + e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
			temp.delete();
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}

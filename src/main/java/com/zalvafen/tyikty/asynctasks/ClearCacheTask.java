package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ImageCache;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Clears the app's cache folders (internal and external) and the in-memory image cache, then tells
 * the user. getCache gives the size the folders hold, for the settings label; it measures the
 * folders of the context given to the last task built.
 */
public class ClearCacheTask extends AsyncTask<Void, Integer, Void> {

	private static Context context;

	public ClearCacheTask(Context context) {
		ClearCacheTask.context = context.getApplicationContext();
	}

	/**
	 * Size of the cache folders, e.g. "0B", "512B", "12.5KB", "3.02MB".
	 */
	public static String getCache() {
		long size = 0;
		for (File dir : cacheDirs()) {
			size += sizeOf(dir);
		}
		return formatSize(size);
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (File dir : cacheDirs()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ImageCache.getInstance().clear();
		Toast.makeText(context, R.string.clear_cache_done, Toast.LENGTH_SHORT).show();
	}

	private static File[] cacheDirs() {
		if (context == null) {
			return new File[0];
		}
		File external = context.getExternalCacheDir();
		if (external == null) {
			return new File[] { context.getCacheDir() };
		}
		return new File[] { context.getCacheDir(), external };
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}

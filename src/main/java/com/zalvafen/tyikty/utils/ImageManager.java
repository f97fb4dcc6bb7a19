package com.zalvafen.tyikty.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps the image views (BitmapLoader) of each screen, keyed by the screen's toString(), with the
 * page id (priority), load mode and list position each registered with, and runs their downloads
 * (LoadImageRunnable) on a small thread pool.
 *
 * A view that registers without a bitmap in ImageCache and without a download under way (an
 * asynchronous setImage only registers) is loaded on the main thread right after. List views load
 * and release their rows by position as they scroll (loadImage, releaseImage); a screen that is
 * destroyed cancels its downloads, drops its bitmaps and releases its views.
 */
public class ImageManager {

	private static ImageManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private int count = 0;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "image-loader-" + (++count));
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** screen key -> its registered views */
	private final Map<String, List<Entry>> entries = new HashMap<String, List<Entry>>();

	/** downloads under way, with the key of the screen that started each */
	private final Map<LoadImageRunnable, String> loads = new HashMap<LoadImageRunnable, String>();

	private static class Entry {
		final ImageCache.BitmapLoader loader;
		String url;
		int priority;
		int loadMode;
		int position;

		Entry(ImageCache.BitmapLoader loader) {
			this.loader = loader;
		}
	}

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	/**
	 * Registers loader under key with its current url, or updates it if it is registered already.
	 * A new registration (or a new url) whose image is neither cached nor downloading is loaded on
	 * the main thread afterwards.
	 */
	public synchronized void addLoader(String key, ImageCache.BitmapLoader loader, int priority, int loadMode, int position) {
		if (key == null || loader == null) {
			return;
		}
		List<Entry> list = entries.get(key);
		if (list == null) {
			list = new ArrayList<Entry>();
			entries.put(key, list);
		}
		Entry entry = null;
		for (Entry e : list) {
			if (e.loader == loader) {
				entry = e;
				break;
			}
		}
		String url = loader.getImageUrl();
		boolean changed = entry == null || !TextUtils.equals(entry.url, url);
		if (entry == null) {
			entry = new Entry(loader);
			list.add(entry);
		}
		entry.url = url;
		entry.priority = priority;
		entry.loadMode = loadMode;
		entry.position = position;
		if (changed) {
			scheduleLoad(key, entry);
		}
	}

	/** Unregisters the views of key registered with url. */
	public synchronized void removeLoader(String key, String url) {
		List<Entry> list = entries.get(key);
		if (list == null || url == null) {
			return;
		}
		for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
			if (url.equals(it.next().url)) {
				it.remove();
			}
		}
	}

	/** Loads the views of key at list position (when data has that position). */
	public void loadImage(String key, List<?> data, int position) {
		for (Entry entry : entriesAt(key, data, position)) {
			entry.loader.loadBitmap();
		}
	}

	/** Recycles the images of the views of key at list position. */
	public void releaseImage(String key, List<?> data, int position) {
		for (Entry entry : entriesAt(key, data, position)) {
			entry.loader.recycleBitmap();
		}
	}

	/**
	 * Drops the registrations of key whose view shows another url by now (a reused list row).
	 */
	public synchronized void cleanUp(String key) {
		List<Entry> list = entries.get(key);
		if (list == null) {
			return;
		}
		for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
			Entry entry = it.next();
			if (entry.url == null || !entry.url.equals(entry.loader.getImageUrl())) {
				it.remove();
			}
		}
	}

	/** Forgets every view of key, leaving their images as they are. */
	public synchronized void clear(String key) {
		entries.remove(key);
	}

	/**
	 * Loads the views of key registered for page pageId that have no image yet.
	 */
	public synchronized void bind(String key, int pageId) {
		List<Entry> list = entries.get(key);
		if (list == null) {
			return;
		}
		for (Entry entry : list) {
			if (entry.priority == pageId) {
				scheduleLoad(key, entry);
			}
		}
	}

	/** Stops delivering the downloads that views of key started. */
	public synchronized void cancelLoads(String key) {
		for (Map.Entry<LoadImageRunnable, String> load : loads.entrySet()) {
			if (load.getValue().equals(key)) {
				load.getKey().cancel();
			}
		}
	}

	/**
	 * Removes from ImageCache, and recycles, the bitmaps that views of key put there last.
	 */
	public synchronized void clearCache(String key) {
		List<Entry> list = entries.get(key);
		if (list == null) {
			return;
		}
		ImageCache cache = ImageCache.getInstance();
		for (Entry entry : list) {
			if (entry.url != null && cache.getLoader(entry.url) == entry.loader) {
				Bitmap bitmap = cache.getBitmap(entry.url);
				cache.removeBitmap(entry.url);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/** Has every view of key recycle its image, then forgets them. */
	public void releaseImages(String key) {
		List<Entry> list;
		synchronized (this) {
			list = entries.remove(key);
		}
		if (list != null) {
			for (Entry entry : list) {
				entry.loader.recycleBitmap();
			}
		}
	}

	synchronized void loadStarted(LoadImageRunnable load, String key) {
		loads.put(load, key == null ? "" : key);
	}

	/**
	 * Runs on the main thread after the result was handed to the view, so a download counts as
	 * under way until its bitmap is in ImageCache.
	 */
	void loadFinished(final LoadImageRunnable load) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ImageManager.this) {
					loads.remove(load);
				}
			}
		});
	}

	private synchronized boolean isLoading(String url) {
		for (LoadImageRunnable load : loads.keySet()) {
			if (url.equals(load.getUrl())) {
				return true;
			}
		}
		return false;
	}

	private boolean needsLoad(String key, Entry entry) {
		String url = entry.url;
		if (TextUtils.isEmpty(url) || !url.equals(entry.loader.getImageUrl())) {
			return false;
		}
		List<Entry> list = entries.get(key);
		if (list == null || !list.contains(entry)) {
			return false;
		}
		Bitmap bitmap = ImageCache.getInstance().getBitmap(url);
		return (bitmap == null || bitmap.isRecycled()) && !isLoading(url);
	}

	private void scheduleLoad(final String key, final Entry entry) {
		if (!needsLoad(key, entry)) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean load;
				synchronized (ImageManager.this) {
					load = needsLoad(key, entry);
				}
				if (load) {
					entry.loader.loadBitmap();
				}
			}
		});
	}

	private synchronized List<Entry> entriesAt(String key, List<?> data, int position) {
		List<Entry> found = new ArrayList<Entry>();
		List<Entry> list = entries.get(key);
		if (list == null || data == null || position < 0 || position >= data.size()) {
			return found;
		}
		for (Entry entry : list) {
			if (entry.position == position) {
				found.add(entry);
			}
		}
		return found;
	}
}

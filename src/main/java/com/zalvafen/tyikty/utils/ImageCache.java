package com.zalvafen.tyikty.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The in-memory bitmaps of the image views, by url, each with the loader (view) that put it last.
 * Holds at most an eighth of the heap; the least recently used bitmaps are dropped first (not
 * recycled, as a view may still show them).
 */
public class ImageCache {

	/**
	 * An image view that ImageManager can unload and load again.
	 */
	public interface BitmapLoader {
		/** shows the placeholder, recycles the cached bitmap of its url and marks itself stale */
		void recycleBitmap();

		/** the same for the given url, which becomes its url */
		void recycleBitmap(String url);

		/** loads its url again if it is stale */
		void loadBitmap();

		String getImageUrl();
	}

	private static ImageCache instance;

	private final LruCache<String, Bitmap> bitmaps;

	private final Map<String, BitmapLoader> owners = new HashMap<String, BitmapLoader>();

	/** each bitmap's size when it came in: a view may recycle it later, and the cache must count it the same */
	private final Map<Bitmap, Integer> sizes = new IdentityHashMap<Bitmap, Integer>();

	private ImageCache() {
		int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		bitmaps = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				Integer size = sizes.get(value);
				return size == null ? 1 : size;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				if (oldValue != newValue) {
					sizes.remove(oldValue);
				}
				if (evicted) {
					synchronized (ImageCache.this) {
						owners.remove(key);
					}
				}
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/** null when the url has no bitmap here */
	public synchronized Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		return bitmaps.get(url);
	}

	public synchronized void putBitmap(String url, Bitmap bitmap, BitmapLoader loader) {
		if (url == null || bitmap == null) {
			return;
		}
		if (!sizes.containsKey(bitmap)) {
			sizes.put(bitmap, Math.max(1, bitmap.getByteCount()));
		}
		bitmaps.put(url, bitmap);
		if (loader != null) {
			owners.put(url, loader);
		} else {
			owners.remove(url);
		}
	}

	public synchronized void removeBitmap(String url) {
		if (url == null) {
			return;
		}
		bitmaps.remove(url);
		owners.remove(url);
	}

	/** the loader that put the bitmap of url, or null */
	synchronized BitmapLoader getLoader(String url) {
		return url == null ? null : owners.get(url);
	}

	/**
	 * Drops every bitmap (a refresh reloads the images); the views keep what they show.
	 */
	public synchronized void clear() {
		bitmaps.evictAll();
		owners.clear();
	}
}

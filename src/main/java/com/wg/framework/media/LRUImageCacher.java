package com.wg.framework.media;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.wg.framework.log.CustomLogHandler;

/***
 * 
 * This class using memory cache for storing the images
 * 
 */
public class LRUImageCacher {

	public LruCache lruCache;
	public final int maxSize;
	public final int cacheSize;

	/**
	 * Default constructor creates a cache size for device
	 */
	public LRUImageCacher() {
		// maximum heap size in kilobytes; the cache uses an eighth of it
		maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cacheSize = maxSize / 8;
		lruCache = new BitmapCache(this, cacheSize);
	}

	/**
	 * Bytes held by the pixels: a 100x100 ARGB_8888 bitmap has 400 row bytes, so 40000.
	 */
	public long getBitmapSize(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		else
			return (bitmap.getRowBytes() * bitmap.getHeight());
	}

	public void clearCache() {
		try {
			lruCache.evictAll();
		} catch (Throwable throwable) {
			CustomLogHandler.printErrorlog(throwable);
		}
	}

	public Bitmap getBitmap(String url) {
		// A null key makes LruCache.get throw; that case is logged and treated as a miss.
		try {
			return (Bitmap) lruCache.get(url);
		} catch (NullPointerException exception) {
			CustomLogHandler.printErrorlog(exception);
			return null;
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return (Bitmap) lruCache.get(key);
	}

	/**
	 * An existing entry is never replaced, so the first bitmap stored for a key stays.
	 */
	public void put(String key, Bitmap bmp) {
		try {
			if (key != null && bmp != null && getBitmapFromMemCache(key) == null)
				lruCache.put(key, bmp);
		} catch (Throwable throwable) {
			CustomLogHandler.printErrorlog(throwable);
		}
	}
}

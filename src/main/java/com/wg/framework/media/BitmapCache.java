/*
 * Keeps decoded bitmaps in an LRU cache whose entries are weighed by the owning LRUImageCacher's
 * bitmap size rather than counted one each.
 */
package com.wg.framework.media;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/* Extended LRUCache for Size Caliculation */

public class BitmapCache extends LruCache {
	public final LRUImageCacher cacher;

	public BitmapCache(LRUImageCacher cacher, int size) {
		super(size);
		this.cacher = cacher;
	}

	public int sizeOfBitmap(String key, Bitmap value) {
		return (int) cacher.getBitmapSize(value);
	}

	@Override
	public int sizeOf(Object key, Object value) {
		// Keys must be Strings and values Bitmaps; any other type fails here with a
		// ClassCastException when the cache measures the entry.
		return sizeOfBitmap((String) key, (Bitmap) value);
	}
}

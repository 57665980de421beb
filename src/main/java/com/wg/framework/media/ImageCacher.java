package com.wg.framework.media;

import android.graphics.Bitmap;

import com.wg.framework.log.CustomLogHandler;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ImageCacher will handle all operation for cache
 * which gets used during image handling
 *
 */
public class ImageCacher {
	
	public static final String TAG = ImageCacher.class.getSimpleName();
	
	/**
	 * Access order means get() moves an entry to the end. Iteration therefore starts at the least
	 * recently used entry, which trimCache evicts first.
	 */
	public Map cache = Collections.synchronizedMap(
				new LinkedHashMap(10, 1.5f, true));//Last argument true for LRU ordering
	public long currentSize = 0;
	public long maxSize = 1000000;
		
	/**
	 * base constructor for ImageCacher
	 */
	public ImageCacher(){
		//use 25% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}
	
	/**
	 * setLimit will set limit for occupation of heap size
	 * @param maxSize specifies maximum size for limit
	 */
	public void setLimit(long maxSize) {
		this.maxSize = maxSize;
		CustomLogHandler.printInfolog(TAG, "MemoryCache will use up to " + this.maxSize/1024./1024. + "MB");
	}
	
	/**
	 * getBitmap will return Bitmap which we used before 
	 *                   from the cache storage
	 * @param id key for the bitmap
	 * @return Bitmap is returned which was used before
	 *                      and returns null if not found
	 */
	public Bitmap getBitmap(String id){
		try {
			if(!cache.containsKey(id)) {
				return null;
			}
			return (Bitmap)cache.get(id);
		} catch (NullPointerException ex){
			CustomLogHandler.printErrorlog(ex);
			return null;
		}
	}
	
	/**
	 * put will put bitmap by using key to indentify in the cache storage
	 * @param id key for the bitmap
	 * @param bitmap Bitmap to be store in cache storage
	 */
	public void put(String id, Bitmap bitmap) {
		try {
			if(cache.containsKey(id)) {
				// The replaced bitmap's size is subtracted first, so each key is counted once in
				// currentSize.
				currentSize -= sizeOf((Bitmap)cache.get(id));
			}
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimCache();
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
		}
	}
	
	/**
	 * trimCache will trim data from the cache storage 
	 * and remove a specified amount of old data from the memory
	 */
	private void trimCache() {
		CustomLogHandler.printInfolog(TAG, "cache size=" + currentSize + " length=" + cache.size());
		if(currentSize > maxSize) {
			Iterator iterator = cache.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				currentSize -= sizeOf((Bitmap)entry.getValue());
				iterator.remove();
				// Entries are evicted oldest first until the total fits. A single bitmap larger
				// than the limit empties the whole cache, including itself.
				if(currentSize <= maxSize) {
					break;
				}
			}
			CustomLogHandler.printInfolog(TAG, "Clean cache. New size " + cache.size());
		}
	}
	
	/**
	 * sizeOf will return the memory size which the specified bitmap will take up in cache memory.
	 * @param bitmap for which we want the size in memory
	 * @return long size returned which the bitmap will take up
	 */
 	public long sizeOf(Bitmap bitmap) {
		long bitmapMemorySize = 0;
 		// Null values count as zero, so they can be stored without changing currentSize.
 		if(bitmap == null) {
			bitmapMemorySize = 0;
		} else {
			// Bytes per row times height, e.g. 400 row bytes × 100 rows = 40000.
			bitmapMemorySize = bitmap.getRowBytes() * bitmap.getHeight();
		}
		return bitmapMemorySize;
	}
 	
	/**
	 * clearCache will clear all the data or images from the cache storage
	 */
	public void clearCache() {
		cache.clear();
		// currentSize must be reset together with the map, or later puts would trim against a
		// stale total.
		currentSize = 0;
	}
}

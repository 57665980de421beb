package com.wg.framework.media;

import android.content.Context;

import java.io.File;

/**
 * Files of downloaded images in the app's cache folder, one per URL.
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}

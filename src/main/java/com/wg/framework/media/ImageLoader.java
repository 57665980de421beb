/*
 * Fills image views asynchronously from a memory cache, then a file cache, then the network.
 * displayImage records which url each view now wants and either shows a memory hit at once or
 * submits a LoadTask to a pool of five threads. The task fetches through loadBitmap, stores the
 * result in memCache and posts a DisplayTask to the handler. Both tasks call isStale against the
 * shared viewUrls map so a reused view never shows an older request's image.
 */
package com.wg.framework.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images asynchronously into image views, using a memory cache, a file cache and finally the network.
 */
public class ImageLoader {
	public static final String TAG = "ImageLoader";

	public LRUImageCacher memCache = new LRUImageCacher();
	public FileCache fileCache;
	/**
	 * Weak keys let views that are no longer referenced drop out; the synchronized wrapper is
	 * needed because pool threads read it while the UI thread writes it.
	 */
	public Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
	public ExecutorService executor;
	/**
	 * Bound to the looper of the thread that constructs the loader, so display tasks run there.
	 */
	public Handler handler = new Handler();

	public ImageLoader(Context ctx) {
		fileCache = new FileCache(ctx);
		executor = Executors.newFixedThreadPool(5);
	}

	// Static bridges used by the loading and display tasks
	public static Bitmap fetchBitmap(ImageLoader loader, String url) throws IOException {
		return loader.loadBitmap(url);
	}

	/**
	 * Loads the image at url through the file cache, as the display tasks do; call off the UI thread.
	 */
	public Bitmap getBitmap(String url) throws IOException {
		return loadBitmap(url);
	}

	public static Handler getHandler(ImageLoader loader) {
		return loader.handler;
	}

	public static LRUImageCacher getMemCache(ImageLoader loader) {
		return loader.memCache;
	}

	public static void updateLoadingState(ImageLoader loader, ImageView view, ProgressBar progressBar,
			boolean isLoaded) {
		loader.setLoadingState(view, progressBar, isLoaded);
	}

	/**
	 * Scales down large files by byte length: a 500000-byte file gets inSampleSize 4, decoding at
	 * a quarter of each dimension. Returns null when the file does not exist.
	 */
	public static Bitmap decodeFile(File file) {
		System.gc();

		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		int iSampleSize = 1;
		if (file.length() > 400000)
			iSampleSize = 4;
		else if (file.length() > 100000 && file.length() < 400000)
			iSampleSize = 3;
		if (file.exists()) {
			options.inSampleSize = iSampleSize;
			bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		}
		return bitmap;
	}

	public void clearCache() {
		fileCache.clear();
	}

	public void displayImage(String url, ImageView imageView, ProgressBar pbImgLoad, Drawable placeholder) {
		displayImage(url, imageView, pbImgLoad, placeholder, false);
	}

	public void displayImage(String url, ImageView imageView, ProgressBar pbImgLoad, Drawable placeholder,
			boolean isCircular) {

		// Recorded before the cache lookup so that any load already running for this view sees its
		// url replaced and becomes stale.
		viewUrls.put(imageView, url);
		Bitmap bitmap = memCache.getBitmap(url);
		if (bitmap != null) {
			setLoadingState(imageView, pbImgLoad, true);
			imageView.setImageBitmap(bitmap);
		} else {
			// On a miss the view is hidden and the progress bar shown until a DisplayTask restores
			// them.
			setLoadingState(imageView, pbImgLoad, false);
			startLoading(url, imageView, pbImgLoad, placeholder, isCircular);
		}

	}

	private void setLoadingState(ImageView view, ProgressBar progressBar, boolean isLoaded) {
		if (isLoaded) {
			if (progressBar != null)
				progressBar.setVisibility(View.INVISIBLE);
			if (view != null)
				view.setVisibility(View.VISIBLE);
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			if (view != null)
				view.setVisibility(View.INVISIBLE);
		}
	}

	private void startLoading(String url, ImageView imageView, ProgressBar progressBar, Drawable placeholder,
			boolean isCircular) {
		ImageRequest request = new ImageRequest(this, url, imageView, progressBar, placeholder);
		executor.submit(new LoadTask(this, request, isCircular));
	}

	/**
	 * Treats a null request or view, or a view with no recorded url, as stale; only an exact url
	 * match keeps the request current.
	 */
	public boolean isStale(ImageRequest request) {
		if (request != null && request.view != null) {
			String requestUrl = (String) viewUrls.get(request.view);
			if (requestUrl != null)
				if (requestUrl.equals(request.url))
					return false;
		}

		return true;
	}

	/**
	 * Tries the cached file first; a RuntimeException while decoding is logged and treated as a
	 * miss. On a miss it downloads only when the server answers 200, writes the body into the
	 * cache file, and decodes that file. Any other status returns null.
	 */
	private Bitmap loadBitmap(String url) throws IOException {
		File f = fileCache.getFile(url);
		Bitmap bitmap = null;
		try {
			bitmap = decodeFile(f);
		} catch (RuntimeException exception) {
			CustomLogHandler.printErrorlog(exception);
		}
		if (bitmap != null)
			return bitmap;
		else {
			if (HttpConnection.getHttpUrlConnection(url, null, false).getResponseCode() == 200) {
				InputStream streamIn = new URL(url).openStream();
				try {
					OutputStream streamOut = new FileOutputStream(f);
					try {
						FileIO.copyStream(streamIn, streamOut);
					} finally {
						streamOut.close();
					}
					bitmap = decodeFile(f);
				} finally {
					streamIn.close();
				}
				HttpConnection.getHttpUrlConnection(url, null, false).disconnect();
			}
			return bitmap;
		}
	}
}

/*
 * Runs on the loader's thread pool to fetch one request's bitmap, optionally crop it to a circle,
 * cache it in memory and hand it to the UI thread.
 */
package com.wg.framework.media;

import android.graphics.Bitmap;

import com.wg.framework.log.CustomLogHandler;

/* This class downloads bitmap from file cache or internet */

public class LoadTask implements Runnable {
  public final ImageLoader loader;
  public ImageRequest request;
  public Boolean circular=false;

  public LoadTask(ImageLoader loader, ImageRequest request, boolean circular) {
    this.loader = loader;
    this.request = request;
    this.circular=circular;
  }

  @Override public void run() {
	try
	{	  
		// Skips the fetch entirely when the view has moved on to another url.
		if(loader.isStale(request))
			return;

		Bitmap bmp = ImageLoader.fetchBitmap(loader, request.url);
		if(circular&&bmp!=null)
			bmp = ImageHelper.getCircleBitmap(bmp);
		// A null bitmap is passed in as well; the cache's put ignores null values.
		ImageLoader.getMemCache(loader).put(request.url, bmp);

		if(loader.isStale(request))
			return;

		DisplayTask task = new DisplayTask(loader, bmp, request);
		ImageLoader.getHandler(loader).post(task);
	} catch (Throwable throwable) {
	    CustomLogHandler.printErrorlog(throwable);
	}
  }
}

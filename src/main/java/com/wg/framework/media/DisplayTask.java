/*
 * Runs on the loader's handler thread to put a loaded bitmap, or the placeholder when loading gave
 * none, into the requested view and mark loading finished.
 */
package com.wg.framework.media;

import android.graphics.Bitmap;

/*
 * This task takes a Bitmap and displays it in the imageView.
 * 
 */
public class DisplayTask implements Runnable {

	public final ImageLoader loader;
	public Bitmap bitmap;
	public ImageRequest request;

	public DisplayTask(ImageLoader loader, Bitmap bitmap, ImageRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public void run() {
		// Checked again here because the view may have been given a new url between posting this
		// task and running it.
		if (loader.isStale(request))
			return;
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
			ImageLoader.updateLoadingState(loader, request.view, request.progressBar, true);

			// Drops the request's reference to the placeholder once a real bitmap is shown.
			request.placeholder = null;
		} else {
			request.view.setImageDrawable(request.placeholder);
			ImageLoader.updateLoadingState(loader, request.view, request.progressBar, true);
		}
	}
}

package com.wg.framework.media;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/*
 * This class represents the image request to be downloaded and displayed
 * 
 */
public class ImageRequest {
	/**
	 * All fields are mutable; DisplayTask clears placeholder after a successful display.
	 */
	public ImageView view;
	public String url;
	public ProgressBar progressBar;
	public Drawable placeholder;

	public ImageRequest(ImageLoader loader, String url, ImageView view, ProgressBar progressBar, Drawable placeholder) {
		this.url = url;
		this.view = view;
		this.progressBar = progressBar;
		this.placeholder = placeholder;
	}
}

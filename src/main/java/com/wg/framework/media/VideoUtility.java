/*
 * Static helpers for video: grabbing a frame from a video path, pulling a YouTube video id out of
 * a url, and checking whether the YouTube app is installed.
 */
package com.wg.framework.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUtility {
	public static final String TAG = "VideoUtility";

	@SuppressLint("NewApi")
	public static Bitmap getVideoFrameFromVideo(String videoPath) throws Throwable {
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try {
			mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(videoPath);
			return mediaMetadataRetriever.getFrameAtTime();
		} catch (Exception e) {
			throw new Throwable("Exception in getVideoFrameFromVideo(String videoPath)" + e.getMessage());
		} finally {
			if (mediaMetadataRetriever != null) {
				mediaMetadataRetriever.release();
			}
		}
	}

	public static String getYoutubeVideoId(String url) {
		String videoId = null;
		// The pattern starts at a slash and uses a greedy wildcard, so it matches up to the last
		// of the markers such as youtu.be/, embed/ or v= in the url.
		Pattern pattern = Pattern.compile("/.*(?:youtu.be\\/|v\\/|u/\\w/|embed\\/|watch\\?.*&?v=)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			// The id is taken as exactly eleven characters after the match; a url with fewer
			// characters left throws StringIndexOutOfBoundsException, and a url with no match
			// returns null.
			videoId = url.substring(matcher.end(), matcher.end() + 11);
		}
		return videoId;
	}

	/**
	 * The package must show up both in the installed list and through getPackageInfo. When it is
	 * not in the list, getPackageInfo is not asked, so an absent app gives false.
	 */
	public static boolean isYouTubeInstalled(Context context) throws Throwable{
		boolean returnBool = false;
		PackageManager packMan = context.getPackageManager();
		try {
			// Finds the package by checking whether the string form of each installed
			// ApplicationInfo contains the package name, stopping at the first hit.
			List<ApplicationInfo> packageInfo = packMan.getInstalledApplications(PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < packageInfo.size(); i++) {
				String applicationName = packageInfo.get(i).toString();
				if (applicationName.contains("com.google.android.youtube")) {
					returnBool = true;
					break;
				}
			}
			// When the package is found in the list, getPackageInfo is asked as well; a
			// NameNotFoundException from it lands in the catch below.
			return (returnBool && packMan.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES) != null);
		} catch (Throwable throwable) {
			// Every failure, including the name lookup, is rethrown wrapped in a new Throwable
			// rather than turned into false.
			throw new Throwable(throwable);
		}
	}
}

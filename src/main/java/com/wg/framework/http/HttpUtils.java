/*
 * Checks whether any installed activity can open a URL through a default-category VIEW intent.
 */
package com.wg.framework.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class HttpUtils {

	@SuppressLint("NewApi")
	public static boolean isValidWebURL(final Context context, final String url)
			throws Throwable {
		// An empty string is rejected with a plain Throwable before any package lookup.
		if (url.isEmpty()) {
			throw new Throwable((url + " is null or blank"));
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		final List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);

		// True when at least one activity resolves the intent.
		return list.size() > 0;
	}
}

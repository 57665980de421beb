package com.wg.framework.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wg.framework.io.FileIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provide basic utilities for application.
 */
public class ApplicationUtils {

	/**
	 * Enumeration for specifying application version information.
	 */
	public enum AppVersion {
		VERSION_CODE, VERSION_NAME
	};

	/**
	 * Enumeration for specifying application network connection type.
	 */
	public enum NetworkConnectionType {
		MOBILE_NETOWRK, WIFI_NETWORK, NO_NETWORK
	}

	/**
	 * This function bring the particular activity instance to the top of the
	 * screen.
	 * 
	 * @param context {@link Context} of the application
	 * @param activityClass Activity class to be made foreground
	 * 
	 * @throws Throwable
	 */
	public static void bringApplicationToForeground(Context context,
			Class activityClass) throws Throwable {
		// Check the class name
		if (activityClass == null) {
			throw new Throwable(" bringApplicationForeground(Context context, Class<Object> classObject) :   Class object is null");
		}

		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.setClass(context, activityClass);
		// REORDER_TO_FRONT moves an existing instance of the activity to the top instead of
		// starting another one.
		appIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		appIntent.setAction(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The time-based request code, truncated to int, makes a distinct PendingIntent for each
		// call instead of matching an earlier one.
		PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				appIntent, 0).send();
	}

	/**
	 * This function returns application icon as {@link Drawable}.
	 * 
	 * @param context {@link Context} of the application
	 * 
	 * @return As {@link Drawable} object
	 * 
	 * @throws NameNotFoundException
	 */
	public static Drawable getAppIcon(Context context)
			throws NameNotFoundException {
		return context.getPackageManager().getApplicationIcon(
				context.getPackageName());
	}

	/**
	 * This function returns application current version information as
	 * {@link String} from {@link PackageInfo}.
	 * 
	 * @param context {@link Context} of the application
	 * @param appVersionInfoCode Information type(Version Name, VersionCode)
	 *            needs to find from {@link Package}.
	 * @return Version info as {@link String} from {@link PackageInfo}
	 * 
	 * @throws NameNotFoundException
	 */
	public static String getAppVersionInfo(Context context,
			AppVersion appVersionInfoCode) throws NameNotFoundException {
		// Get package manager
		PackageManager packageManager = context.getPackageManager();
		// Get package info
		PackageInfo packageInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);

		// Get version information
		if (appVersionInfoCode == AppVersion.VERSION_CODE) {
			// A null appVersionInfoCode matches neither branch and returns null.
			return String.valueOf(packageInfo.versionCode);
		} else if (appVersionInfoCode == AppVersion.VERSION_NAME) {
			return packageInfo.versionName;
		}

		// Other wise return null
		return null;
	}

	/**
	 * This function return the application permissions list.
	 * 
	 * @param context {@link Context} of the application
	 * 
	 * @return List of mentioned permission from {@link Manifest} file.
	 * 
	 * @throws Throwable
	 */
	public static List getApplicationPermissions(Context context)
			throws Throwable {
		List<String> applicationPermissionsList = new ArrayList<String>();
		String[] permissions;

		try {
			// Package info
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests none, which yields an empty
			// list.
			permissions = packageInfo.requestedPermissions;

			if (permissions != null) {
				for (String permission : permissions) {
					applicationPermissionsList.add(permission);
				}
			}
		} catch (NameNotFoundException e) {
			// The lookup failure is wrapped so that callers see only Throwable.
			throw new Throwable(e);
		}

		return applicationPermissionsList;
	}

	/**
	 * This function writes the current application log details into a file
	 * in the specified folder.
	 * 
	 * @param logFolder Folder to store the application log file.
	 * @param logFileName Log file name
	 * @return true once the log has been written to the file.
	 * @throws Throwable if the folder is missing or the log cannot be written.
	 */
	@SuppressLint("NewApi")
	public static boolean getLogInfo(String logFolder, String logFileName)
			throws Throwable {
		FileOutputStream fileOut = null;
		BufferedReader reader = null;
		OutputStreamWriter outputWriter = null;
		Process logcatProcess = null;
		try {
			// The folder must already exist; this method creates only the file, not the folder.
			if (logFolder.isEmpty() || !FileIO.isFileExist(logFolder)) {
				throw new FileNotFoundException();
			}

			StringBuilder log = new StringBuilder();

			// Run the logcat -d command on the runtime to dump the log.
			logcatProcess = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "-s", "*:*" });
			// logcat -d dumps the current buffer and exits, so readLine reaches the end instead of
			// blocking.
			reader = new BufferedReader(new InputStreamReader(logcatProcess
					.getInputStream()));

			String line = "";
			String delimiter = "";
			String c = "";
			while ((line = reader.readLine()) != null) {
				// For "I/Tag: hi", c is "Tag: hi", which gets wrapped in a rep_msg span.
				delimiter = "<span class=\"rep_msg\">";
				c = line.substring(2, line.length());
				// In Java source "<\\/span>" is the text <\/span>, so the output carries a
				// backslash before each closing slash.
				delimiter = delimiter + c + "<\\/span>";

				// Apply style for info message.
				if (line.startsWith("I/")) {
					// Replacing the whole line with a span leaves just that span; the message text
					// is added by delimiter.
					String replaceString = line.replace(line,
							"<span class=\"rep_info\">Info<\\/span>");
					replaceString = replaceString + delimiter;
					log.append(replaceString);
					log.append("<\\/br>");
				}
				// Apply style for warning message.
				else if (line.startsWith("W/")) {
					String replaceString = line.replace(line,
							"<span class=\"rep_warn\">Warning<\\/span>");
					replaceString = replaceString + delimiter;
					log.append(replaceString);
					log.append("<\\/br>");
				}
				// Apply style for debug message.
				else if (line.startsWith("D/")) {
					String replaceString = line.replace(line,
							"<span class=\"rep_debug\">Debug<\\/span>");
					replaceString = replaceString + delimiter;
					log.append(replaceString);
					log.append("<\\/br>");
				}
				// Apply style for error message.
				else {
					// Every line that does not start with I/, W/ or D/, including verbose and
					// header lines, is labelled Error.
					String replaceString = line.replace(line,
							"<span class=\"rep_err\">Error<\\/span>");
					replaceString = replaceString + delimiter;
					log.append(replaceString);
					log.append("<\\/br>");
				}

			}

			if (logcatProcess != null) {
				logcatProcess.destroy();
			}

			File file = new File(logFolder, logFileName);

			// createNewFile returns false for a file that already exists, and that file is kept.
			file.createNewFile();

			// Write the log content into file.
			fileOut = new FileOutputStream(file, true);
			// The stream was opened in append mode, so repeated calls add to the same file.
			outputWriter = new OutputStreamWriter(fileOut);
			// Write the log string to file.
			outputWriter.append(log.toString());

			// Clean the buffers
			outputWriter.close();
			// Closing the writer already closed fileOut, so this second close has no effect.
			fileOut.close();

			return true;
		} catch (Throwable throwable) {
			throw throwable;
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
			if (logcatProcess != null) {
				logcatProcess.destroy();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * This function will return the top Activity name.
	 * 
	 * @param context {@link Context} of the application
	 * 
	 * @return As {@link String} in the format of class_name EX :
	 *         com.example.MyActivity
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Only the top task is requested; an empty list makes this method return null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);

		if (runningTaskInfo.size() > 0) {
			return runningTaskInfo.get(0).topActivity.getClassName();
		}

		return null;
	}

	/**
	 * This function is used to check application is sent back ground or not.
	 * 
	 * @param context Application context.
	 * @return true if the application is sent to back ground. Otherwise false.
	 */
	public static boolean isApplicationSentToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// Returns true only when the top task belongs to another package; an empty list counts
			// as foreground.
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This function is used to check whether mentioned Activity/service is
	 * running or not.
	 * 
	 * @return true if mentioned Activity is running. Otherwise false.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services.
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// The class name of context is compared with the class name of every running service.
			if (context.getClass().getName()
					.equals(service.service.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * This function is used to clear the {@link Drawable} added to the
	 * particular {@link View}. Specially in the case of clearing background
	 * drawable.
	 * 
	 * @param view {@link View}
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// Detaching the callback stops the drawable from referencing the view.
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are unbound before removeAllViews, because afterwards getChildAt would
				// no longer reach them.
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

}

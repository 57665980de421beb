/*
 * Holds process-wide state in public static fields: the application context, the shared
 * preferences and their editor, the storage directory, the screen size, a tablet flag, a typeface,
 * and message and dialog label strings. Nothing here assigns them, so each stays null, zero or
 * false until other code sets it, and all readers share those values.
 */
package com.wg.framework.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.io.File;

/**
 * Declared final so it cannot be subclassed. It carries no instance state, only static fields.
 */
public final class AppConstant {
	public static SharedPreferences.Editor sharedPrefEditor;
	public static Context appContext;
	public static File appStorageDirectory;
	// ----------------- Screen Resolution------------------
	public static int screenWidth;
	public static int screenHeight;

	public static String errorInAudioPlaying;
	public static String invalidAudioFile;
	
	public static String noInternetConnection;
	public static String unableToConnectServer;

	public static String gpsDisableMsg;
	public static String appName;
	public static String activityNotFoundMsg;

	public static boolean isTablet;

	public static SharedPreferences sharedPreference;

	public static String connectionTimeOut;
	
	public static Typeface typeFace;
	
	//----------Alert Dialog Button Label---------
	public static String dialogYesButton;
	public static String dialogNoButton;


}

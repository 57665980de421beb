/*
 * Wraps one SharedPreferences file for typed reads and writes, caching its handle and editor in
 * AppOwizConstant so that every call shares them. Getters only make sure the handle exists.
 * Setters also make sure the editor exists, put one value and commit it synchronously before
 * returning.
 */
package com.wg.appOwizmaster.core;

import android.content.Context;

/**
 *  Class store the SharedPreferences for the all application data
 */

public class AppSetting {

	/**
	 * Read only when the handle is first created; calling setAppSharedPrefName after that does not
	 * change which file is used.
	 */
	private static String appSharedPrefName = "AppAssist";
	/**
	 * Starts at 0, which is Context.MODE_PRIVATE, and every call passes this field back in, so no
	 * call here changes it.
	 */
	private static int sharedPrefMode;

	/**
	 * Once the handle exists, the context and mode passed in are ignored, so the first caller's
	 * context decides which file is opened.
	 */
	private static void initSharedPref(Context mContext,int mode) {
		sharedPrefMode = mode;
		//init shared preference 
		if (AppOwizConstant.m_sharedPreference == null) {
			AppOwizConstant.m_sharedPreference = mContext.getSharedPreferences(appSharedPrefName,sharedPrefMode);
		}
	}

	/**
	 * One editor is created from the cached handle and reused by every setter.
	 */
	private static void initEditor(Context mContext) {
		initSharedPref(mContext,sharedPrefMode);
		//init editor for edit object
		if (AppOwizConstant.m_sharedPrefEditor == null) {
			AppOwizConstant.m_sharedPrefEditor = AppOwizConstant.m_sharedPreference.edit();
		}
	}

	public static void setStringSharedPref(final Context mContext, final String key, final String value) {
		initEditor(mContext);

		AppOwizConstant.m_sharedPrefEditor.putString(key, value);
		// commit blocks until the value is written; its boolean result is not checked.
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static void clearSharedPref(final Context mContext) {
		initEditor(mContext);
		// Removes every key in the file, including the unique id and device name that ErrorHandler
		// reads.
		AppOwizConstant.m_sharedPrefEditor.clear();
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static String getStringSharedPref(final Context mContext,final String key, final String defaultValue) {		
		initSharedPref(mContext,sharedPrefMode);

		// Returns the default only when the key is absent; a key stored as another type makes
		// getString throw ClassCastException.
		return AppOwizConstant.m_sharedPreference.getString(key, defaultValue);
	}

	public static void setIntSharedPref(final Context mContext, final String key, final int value) {
		initEditor(mContext);

		AppOwizConstant.m_sharedPrefEditor.putInt(key, value);
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static int getIntSharedPref(final Context mContext, final String key, final int defaultValue) {
		initSharedPref(mContext,sharedPrefMode);

		return AppOwizConstant.m_sharedPreference.getInt(key, defaultValue);
	}

	public static void setBooleanSharedPref(final Context mContext, final String key, final boolean value) {
		initEditor(mContext);
		AppOwizConstant.m_sharedPrefEditor.putBoolean(key, value);
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static boolean getBooleanSharedPref(final Context mContext, final String key, final boolean defaultValue) {
		initSharedPref(mContext,sharedPrefMode);
		return AppOwizConstant.m_sharedPreference.getBoolean(key, defaultValue);
	}

	public static void setFloatSharedPref(final Context mContext, final String key, final float value) {
		initEditor(mContext);

		AppOwizConstant.m_sharedPrefEditor.putFloat(key, value);
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static float getFloatSharedPref(final Context mContext,final String key, final float defaultValue) {
		initSharedPref(mContext,sharedPrefMode);
		return AppOwizConstant.m_sharedPreference.getFloat(key, defaultValue);
	}

	public static void setLongSharedPref(final Context mContext, final String key, final long value) {
		initEditor(mContext);
		AppOwizConstant.m_sharedPrefEditor.putLong(key, value);
		AppOwizConstant.m_sharedPrefEditor.commit();
	}

	public static long getLongSharedPref(final Context mContext, final String key, final long defaultValue) {
		initSharedPref(mContext,sharedPrefMode);

		return AppOwizConstant.m_sharedPreference.getLong(key, defaultValue);
	}

	/**
	 * @return the appSharedPrefName
	 */
	public static String getAppSharedPrefName() {
		return appSharedPrefName;
	}

	/**
	 * @param appSharedPrefName
	 *            the appSharedPrefName to set
	 */
	public static void setAppSharedPrefName(String appSharedPrefName) {
		// Takes effect only if no handle has been cached yet.
		AppSetting.appSharedPrefName = appSharedPrefName;
	}
}

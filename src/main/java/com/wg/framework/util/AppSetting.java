package com.wg.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wg.framework.core.AppConstant;

import java.io.ByteArrayOutputStream;

/**
 * Application key-value based setting using {@link SharedPreference}
 */
public class AppSetting {

	/**
	 * This is read only when the cached SharedPreferences is first created, so change it before
	 * any get or set call.
	 */
	public static String sharedPrefName = "DEMO";
	/**
	 * Every initSharedPref call updates this, but the cached instance keeps the mode it was opened
	 * with.
	 */
	public static int sharedPrefMode = Context.MODE_PRIVATE;

	/**
	 * This is function used to set application {@link SharedPreference} name.
	 * 
	 * @param sharedPrefName : Application {@link SharedPreference} name
	 */
	public static void setAppSharedPrefName(String sharedPrefName) {
		// This has no effect once AppConstant.sharedPreference exists, because initSharedPref
		// reuses the cached instance.
		AppSetting.sharedPrefName = sharedPrefName;
	}

	/**
	 * This is function used to get current application {@link SharedPreference} name.
	 * 
	 * @return Current application {@link SharedPreference} name. 
	 */
	public static String getAppSharedPrefName() {
		return sharedPrefName;
	}

	/**
	 * The preferences are opened only on the first call; later calls just record the mode.
	 */
	public static void initSharedPref(Context context, final int sharedPrefMode) {
		AppSetting.sharedPrefMode = sharedPrefMode;
		if (AppConstant.sharedPreference == null) {
			// Uses the name and mode that are current at this first call.
			AppConstant.sharedPreference = context.getSharedPreferences(sharedPrefName, sharedPrefMode);
		}
	}
	
	/**
	 * This function used to clear the current applications all
	 * {@link SharedPreference}.
	 * 
	 * @param context
	 */
	public static void clearSharedPref(Context context) {
		// clear() is applied before any puts queued on the same editor, regardless of the order of
		// the calls.
		initSharedPrefEditor(context);
		AppConstant.sharedPrefEditor.clear();
		// commit blocks until the write finishes; its boolean result is not returned to callers.
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link Bitmap}.
	 */
	public static Bitmap getBitmapFromPreference(Context context, String sharedKey, String defaultSharedValue) {
		// The default must itself be Base64 text, because it goes through the same decoding as a
		// stored value.
		byte[] imageAsBytes = Base64.decode(getStringSharedPref(context, sharedKey, defaultSharedValue),	Base64.DEFAULT);
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	}

	/**
	 * This function used to set {@link Bitmap} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param bitmap {@link Bitmap} object to be stored.
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be save.
	 */
	public static void setBitmapToPreference(Bitmap bitmap, Context context, String sharedKey) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		// DEFAULT flags insert a line break every 76 characters, and decode accepts them.
		setStringSharedPref(context, sharedKey, Base64.encodeToString(byteArrayBitmapStream.toByteArray(), Base64.DEFAULT));
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link Float}.
	 */
	public static float getFloatSharedPref(Context context, String sharedKey, float defaultSharedValue) {
		initSharedPref(context, sharedPrefMode);
		// getFloat throws ClassCastException if the key holds a value of another type; the other
		// getters behave the same way.
		return AppConstant.sharedPreference.getFloat(sharedKey, defaultSharedValue);
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link String}.
	 */
	public static String getStringSharedPref(Context context, String sharedKey, String defaultSharedValue) {
		initSharedPref(context, sharedPrefMode);
		return AppConstant.sharedPreference.getString(sharedKey, defaultSharedValue);
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link Integer}.
	 */
	public static int getIntSharedPref(Context context, String sharedKey, int defaultSharedValue) {
		initSharedPref(context, sharedPrefMode);
		return AppConstant.sharedPreference.getInt(sharedKey, defaultSharedValue);
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link Boolean}.
	 */
	public static boolean getBooleanSharedPref(Context context, String sharedKey, boolean defaultSharedValue) {
		initSharedPref(context, sharedPrefMode);
		return AppConstant.sharedPreference.getBoolean(sharedKey, defaultSharedValue);
	}

	/**
	 * This function is used to get particular key value from the application
	 * {@link SharedPreference}.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be return
	 * @param defaultSharedValue Default value will be return if there is no key
	 *            registered in the current application {@link SharedPreference}.
	 * 
	 * @return Stored stored value as {@link Long}.
	 */	
	public static long getLongSharedPref(Context context, String sharedKey, long defaultSharedValue) {
		initSharedPref(context, sharedPrefMode);
		return AppConstant.sharedPreference.getLong(sharedKey, defaultSharedValue);
	}

	/**
	 * This function used to set {@link Float} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be save.
	 * @param sharedValue {@link Float} value to be store against the given key.
	 */
	public static void setFloatSharedPref(Context context, String sharedKey, float sharedValue) {
		// Each setter commits at once, so every stored value costs one synchronous write.
		initSharedPrefEditor(context);
		AppConstant.sharedPrefEditor.putFloat(sharedKey, sharedValue);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * This function used to set {@link String} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be save.
	 * @param sharedValue {@link String} value to be store against the given key.
	 */
	public static void setStringSharedPref(Context context, String sharedKey, String sharedValue) {
		initSharedPrefEditor(context);
		// A null value removes the key, as with any SharedPreferences.Editor.
		AppConstant.sharedPrefEditor.putString(sharedKey, sharedValue);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * This function used to set {@link Boolean} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be save.
	 * @param sharedValue {@link Boolean} value to be store against the given
	 *            key.
	 */
	public static void setBooleanSharedPref(Context context, String sharedKey, boolean sharedValue) {
		initSharedPrefEditor(context);
		AppConstant.sharedPrefEditor.putBoolean(sharedKey, sharedValue);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * This function used to set {@link Integer} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param context Application context
	 * @param sharedKey Application {@link SharedPreference} key for which value
	 *            is to be save.
	 * @param sharedValue {@link Integer} value to be store against the given
	 *            key.
	 */
	public static void setIntSharedPref(Context context, String sharedKey, int sharedValue) {
		initSharedPrefEditor(context);
		AppConstant.sharedPrefEditor.putInt(sharedKey, sharedValue);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * This function used to set {@link Long} into application
	 * {@link SharedPreference} against the given key.
	 * 
	 * @param context Application context
	 * @param sharedKey	Application {@link SharedPreference} key for which value
	 *            is to be save.
	 * @param sharedValue {@link Long} value to be store against the given
	 *            key.
	 */	
	public static void setLongSharedPref(Context context, String sharedKey, long sharedValue) {
		initSharedPrefEditor(context);
		AppConstant.sharedPrefEditor.putLong(sharedKey, sharedValue);
		AppConstant.sharedPrefEditor.commit();
	}	
	
	/**
	 * This function used to initiate application shared preference editor.
	 * 
	 * @param context Application context
	 */
	public static void initSharedPrefEditor(Context context) {
		initSharedPref(context, sharedPrefMode);
		// The editor is created once and reused, so puts from every caller go through this one
		// instance.
		if (AppConstant.sharedPrefEditor == null) {
			// The editor is built from the instance cached by initSharedPref just above, so that
			// call must stay first.
			AppConstant.sharedPrefEditor = AppConstant.sharedPreference.edit();
		}
	}

}

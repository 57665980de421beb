/*
 * Static helpers that read device properties and drive system services: ringer mode, call log,
 * keyguard, screen size and rotation, status bar and action bar resource ids, front camera,
 * storage and heap figures, and SMS. Methods that take a Context look up their system service or
 * resources from it on each call and keep nothing between calls. The exception is the keyguard
 * pair: disableSleepMode stores a KeyguardLock in a public static field and enableSleepMode
 * reenables that same lock, so it acts only after disableSleepMode has run. Storage and memory
 * byte counts are formatted through FileIO.formatFileSize, and the call log deletion count is
 * written through CustomLogHandler.
 */
package com.wg.framework.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

/**
 * This class is use for get the information related to
 * device
 */
public class DeviceUtils {

	public static final String TAG = DeviceUtils.class.getSimpleName();

	/**
	 * Enum for orientation
	 */
	public enum DeviceOrientation {
		PORTRAIT, LANDSCAP
	}

	/**
	 * Enum for measurement units
	 */
	public enum Units {
		/**
		 * Selects the scale in getStatusBarHeight: DP multiplies the pixel size by densityDpi/160,
		 * DIP by densityDpi/240.
		 */
		DP, DIP
	}

	/**
	 * Enum for actionbar items
	 */
	public enum ActionBarItems {
		/**
		 * Selects which framework resource name getActionbarId resolves: UP maps to "up", TITLE to
		 * "action_bar_title".
		 */
		UP, TITLE
	}

	/**
	 * Set the ringer mode of the device
	 * 
	 * @param context
	 * @param profile
	 */

	public static void setDeviceProfile(final Context context, final int profile) {
		AudioManager audioMan;

		// Profile codes are fixed: 0 is silent, 1 vibrate and 2 normal; any other value matches no
		// case and leaves the ringer mode unchanged.
		audioMan = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// switch according to id provided
		switch (profile) {
		// silent mode
		case 0:
			audioMan.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		// vibration mode
		case 1:
			audioMan.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		// normal mode
		case 2:
			audioMan.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		}

	}

	/**
	 * delete an entry of call log
	 * 
	 * @param number
	 * @param thecontext
	 */

	public static void deleteAnEntryFromCallLog(final String number,
			final Context thecontext) {
		Uri lv_CALLLOG_URI;
		ContentResolver lv_contact;
		int lv_id;

		lv_CALLLOG_URI = Uri.parse("content://call_log/calls");
		lv_contact = thecontext.getContentResolver();
		// Deletes every call log row whose number column exactly equals the given string, so all
		// calls with that number go, not just one; the return value is the count of removed rows,
		// which is only logged.
		lv_id = lv_contact.delete(lv_CALLLOG_URI, "number=?",
				new String[] { number });

		CustomLogHandler.printDebuglog("deleteAnEntryFromCallLog",
				"" + lv_id);
	}

	/**
	 * Check to find tablet in system
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkIsTab(Context context) {
		WindowManager wm;
		DisplayMetrics metrics;
		int width, height;
		float widthInDp, heightInDp, smallestWidth;
		float lv_scaleFactor;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		lv_scaleFactor = metrics.density;

		// Pixels become dp by dividing by density, and the shorter side is tested so rotation
		// doesn't change the answer. E.g. 1080x1920 at density 3 gives 360 dp and false; 1600x2560
		// at density 2 gives 800 dp and true.
		widthInDp = width / lv_scaleFactor;
		heightInDp = height / lv_scaleFactor;

		smallestWidth = Math.min(widthInDp, heightInDp);

		// The test is strict, so a shorter side of exactly 500 dp counts as not a tablet.
		return smallestWidth > 500;

	}

	/**
	 * Enable the device in sleep mode
	 */
	public static void enableSleepMode() {

		// Acts only on the lock stored by disableSleepMode; before that call the field is null and
		// nothing happens.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}

	}

	/**
	 * KeyguardManager
	 */
	public static KeyguardManager keyguardManager;
	/**
	 * KeyguardLock
	 */
	public static KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Disable the Device in sleep mode
	 * 
	 * @param context
	 */
	public static void disableSleepMode(final Context context) {

		// The context must be an Activity, since it is cast to reach its window; any other Context
		// throws ClassCastException.
		System.out.println("disable");
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		keyguardManager = (KeyguardManager) context
				.getSystemService(Activity.KEYGUARD_SERVICE);

		// Each call creates a new lock and overwrites the static field, so enableSleepMode
		// reenables only the most recent lock.
		keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();

	}

	/**
	 * Get the information of the device
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getDeviceInfo(String separator) {

		StringBuilder deviceInfo;

		deviceInfo = new StringBuilder();

		// Every field, the last one included, is followed by the separator, so the result ends
		// with it; a null Build value is appended as the text null.
		deviceInfo.append("RELEASE ").append(Build.VERSION.RELEASE)
				.append(separator);

		deviceInfo.append("DEVICE ").append(Build.DEVICE).append(separator);

		deviceInfo.append("MODEL ").append(Build.MODEL).append(separator);

		deviceInfo.append("PRODUCT ").append(Build.PRODUCT).append(separator);

		deviceInfo.append("BRAND ").append(Build.BRAND).append(separator);

		deviceInfo.append("DISPLAY ").append(Build.DISPLAY).append(separator);

		deviceInfo.append("CPU_ABI ").append(Build.CPU_ABI).append(separator);

		deviceInfo.append("CPU_ABI2 ").append(Build.CPU_ABI2)
				.append(separator);

		deviceInfo.append("UNKNOWN ").append(Build.UNKNOWN).append(separator);

		deviceInfo.append("HARDWARE ").append(Build.HARDWARE).append(separator);

		deviceInfo.append("ID ").append(Build.ID).append(separator);

		deviceInfo.append("MANUFACTURER ").append(Build.MANUFACTURER)
				.append(separator);

		deviceInfo.append("SERIAL ").append(Build.SERIAL).append(separator);

		deviceInfo.append("USER ").append(Build.USER).append(separator);

		deviceInfo.append("HOST ").append(Build.HOST).append(separator);

		return deviceInfo.toString();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceID(final Context context) {
		TelephonyManager telephonyManager;
		String deviceID;

		telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));

		deviceID = telephonyManager.getDeviceId();

		// A null ID or the all-zero ID is replaced by a fixed fallback string, so callers never
		// receive null.
		if (deviceID == null || "000000000000000".equalsIgnoreCase(deviceID)) {

			return "AAAAAAA";
		} else {
			return deviceID;
		}

	}

	/**
	 * Get the Orientation of device form the context and Activity
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static DeviceOrientation getDeviceOrientation(final Context context) {

		int orientation;
		WindowManager manager;
		Display display;
		WindowManager windowManager;

		manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();

		orientation = display.getRotation();
		int width, height;
		DisplayMetrics metrics;

		metrics = new DisplayMetrics();

		// The context must be an Activity here as well, because its own window manager supplies
		// the pixel metrics.
		windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;
		height = metrics.heightPixels;

		// This holds when rotation and pixel size agree with a device whose natural orientation is
		// portrait: 0 or 180 with a tall screen, or 90 or 270 with a wide one; && binds tighter
		// than ||, so each rotation pair is checked with its own size test.
		if (((orientation == Surface.ROTATION_0) || (orientation == Surface.ROTATION_180))
				&& (height > width)
				|| ((orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270))
				&& (width > height)) {

			switch (orientation) {

			case Surface.ROTATION_90:
				return DeviceOrientation.LANDSCAP;
			case Surface.ROTATION_180:
				return DeviceOrientation.PORTRAIT;
			case Surface.ROTATION_270:
				return DeviceOrientation.LANDSCAP;
			case Surface.ROTATION_0:
				return DeviceOrientation.PORTRAIT;
			default:
				return DeviceOrientation.PORTRAIT;
			}

		} else {
			// Otherwise the natural orientation is taken as landscape and the mapping flips. E.g.
			// a tablet held in its natural wide position reports rotation 0 with width > height,
			// fails the first test and returns LANDSCAP here; a square screen also lands in this
			// branch.
			switch (orientation) {


			case Surface.ROTATION_90:
				return DeviceOrientation.PORTRAIT;
			case Surface.ROTATION_180:
				return DeviceOrientation.LANDSCAP;
			case Surface.ROTATION_270:
				return DeviceOrientation.PORTRAIT;
			case Surface.ROTATION_0:
				return DeviceOrientation.LANDSCAP;
			default:
				return DeviceOrientation.LANDSCAP;
			}

		}

	}

	/**
	 * Get the Height of device from context
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getDeviceHeight(final Context context) {
		WindowManager manager;
		Display display;
		int height;

		manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();

		// SDK_INT above 13 reads the size through Display.getSize; lower versions fall back to
		// getHeight.
		if (Build.VERSION.SDK_INT > 13) {
			Point size;
			size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight(); // deprecated
		}

		return height;

	}

	/**
	 * Get the width of device from context
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getDeviceWidth(final Context context) {
		WindowManager manager;
		Display display;
		int width;

		manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();

		// Same version split as getDeviceHeight, reading the x coordinate instead.
		if (Build.VERSION.SDK_INT > 13) {
			Point size;
			size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth(); // deprecated
		}

		return width;

	}

	/**
	 * send message via SMS manager
	 * 
	 * @param mobileNumber
	 * @param smsMessage
	 */

	public static void sendMessageViaSmsManager(final String mobileNumber,
			String smsMessage) {
		SmsManager smsManager;

		smsManager = SmsManager.getDefault();

		// Sends one text with the default service center and no sent or delivery PendingIntents,
		// so the caller gets no report of success or failure.
		smsManager.sendTextMessage(mobileNumber, null, smsMessage,
				null, null);
	}

	/**
	 * Get the height of the status bar scaled for the given units
	 * 
	 * @param context
	 * @param units
	 * @return
	 * @throws Throwable
	 */

	public static int getStatusBarHeight(final Context context,
			final Units units) throws Throwable {
		int result;
		DisplayMetrics displayMetrics;

		result = 0;
		int resourceId;

		// Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
		// when it doesn't exist, which skips the block and yields 0.
		resourceId = context
				.getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		displayMetrics = context.getResources().getDisplayMetrics();

		if (resourceId > 0) {

			result = context.getResources().getDimensionPixelSize(resourceId);

			switch (units) {
			case DP:
				// The pixel size is multiplied by densityDpi/160 and the int cast truncates. E.g.
				// 72 px at 480 dpi gives 72 * 3 = 216.
				result = (int) (result * (displayMetrics.densityDpi / 160f));
				break;
			case DIP:
				// Same step with 240 as divisor: 72 px at 480 dpi gives 72 * 2 = 144.
				result = (int) (result * (displayMetrics.densityDpi / 240f));
				break;
			default:
				// Reached only by a Units constant that has no case here; a null units throws
				// NullPointerException at the switch instead.
				throw new Throwable();
			}

		}

		return result;
	}

	/**
	 * Get the ID of action bar item
	 * 
	 * @param actionBarItem
	 * @return
	 * @throws Throwable
	 */
	public static int getActionbarId(ActionBarItems actionBarItem)
			throws Throwable {

		// Resolves against the system Resources, so the id is the framework's own and is 0 when
		// the name isn't found; a null item throws NullPointerException at the switch.
		switch (actionBarItem) {
		case UP:
			return Resources.getSystem().getIdentifier("up", "id", "android");

		case TITLE:
			return Resources.getSystem().getIdentifier("action_bar_title",
					"id", "android");

		default:
			throw new Throwable("invalid value of ActionBarItems");
		}
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isDeviceFrontCameraAvailable(final Context context) {
		// Reports only whether the package manager declares the front camera feature; no camera is
		// opened.
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * Get the information of internal storage space
	 * 
	 * @return
	 */
	public static String getInternalStorageInfo() {

		StatFs statFs;

		long blockSize, totalBlocks, availableBlocks, totalSpace, freeSpace, usedSpace;

		// Measures the partition holding the system root directory, not the app's data storage.
		statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());

		blockSize = statFs.getBlockSize();
		totalBlocks = statFs.getBlockCount();
		availableBlocks = statFs.getFreeBlocks();

		// Block counts times block size give bytes, and used space is total minus free. E.g. 1000
		// blocks of 4096 bytes with 250 free give 4,096,000 total, 1,024,000 free and 3,072,000
		// used.
		totalSpace = totalBlocks * blockSize;
		freeSpace = availableBlocks * blockSize;
		usedSpace = totalSpace - freeSpace;

		return "Total Storage:"
				+ FileIO.formatFileSize(totalSpace)
				+ ", Free Storage Space:"
				+ FileIO.formatFileSize(freeSpace)
				+ ", Used Storage Space:"
				+ FileIO.formatFileSize(usedSpace);
	}

	/**
	 * Get the information of RAM
	 * 
	 * @return
	 */
	public static String getDeviceMemoryInformation() {

		Runtime runTime;

		long availableMemory, totalMemory, usedMemory;

		runTime = Runtime.getRuntime();

		// Figures come from this process's Java runtime: totalMemory is the heap the VM currently
		// holds and freeMemory the unused part of it, so used is their difference.
		availableMemory = runTime.freeMemory();
		totalMemory = runTime.totalMemory();

		usedMemory = totalMemory - availableMemory;

		return "Total RAM:"
				+ FileIO.formatFileSize(totalMemory)
				+ ", Free RAM:"
				+ FileIO.formatFileSize(availableMemory)
				+ ", Used RAM:"
				+ FileIO.formatFileSize(usedMemory);
	}

}

/*
 * Holds app-wide values: display labels for device details, shared-preference key names, service
 * URLs, timeouts and report type codes. It also holds mutable public statics that act as global
 * state. AppSetting lazily stores the SharedPreferences handle and editor here, and ErrorHandler
 * reads AUTHENTICATION_FLAG and the preference keys. Any class can reassign the non-final fields
 * at run time.
 */
package com.wg.appOwizmaster.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Constants class for the application contain constant used in whole application.
 */

public class AppOwizConstant {

	/**
	 * Not assigned in this class, so it stays null until other code sets it; the same holds for
	 * the three message strings below.
	 */
	public static Context m_appContext;
	public static String m_unableToConnectServer;
	public static String m_connectTimeOut;
	public static String m_noInternetConnection;
	
	public static final String STORAGE = "Storage";
	public static final String MEMORY = "Memory";
	public static final String MODEL_NAME = "Model Name";

	public static final String OS_VERSION = "OS Version";
	public static final String SCREEN_SIZE = "Screen Size";
	public static final String SCREEN_DENSITY = "Screen Density";
	public static final String CARRIER = "Carrier";
	public static final String WIFI = "Wifi";
	public static final String BATTERY = "Battery";
	public static final String LANGUAGE = "Language";
	public static final String APP_VERSION = "App Version";
	public static final String APP_NAME = "App Name";
	public static final String APP_PERMISSIONS = "App Permissions";
	public static final String REGION_FORMAT = "Region Format";
	public static final String TIME_ZONE = "Time Zone";
	public static final String CELL_NETWORK = "Cell Network";
	public static final String ORIENTATION="Orientation";

	public static final String DEVICE_NAME_INFO = "Device Name";

	// File related constants
	public static final String LOG_FILE = "Log.txt";
	public static final String APP_ICON = "app_assist_appicon.png";

	// Shared Pref
	public static final String KEY_INSTALL_COUNT_DISTRIBUTION = "KEY_INSTALL_COUNT_DISTRIBUTION";
	public static final String KEY_INSTALL_COUNT_DEVICE_CHECK = "KEY_INSTALL_COUNT_DEVICE_CHECK";
	public static final String KEY_INSTALL_COUNT_NEW_USER = "KEY_INSTALL_COUNT_NEW_USER";
	/**
	 * ErrorHandler reads this key, USER_DEVICE_NAME and KEY_ACTIVITY_TRACK through AppSetting with
	 * an empty-string default and copies the values into the crash report.
	 */
	public static final String KEY_UNIQUE_ID_VAL = "KEY_UNIQUE_ID_VAL";
	public static final String USER_DEVICE_NAME = "USER_DEVICE_NAME";
	public static final String KEY_ACTIVITY_TRACK = "KEY_ACTIVITY_TRACK";


	// For authentication
	public static boolean AUTHENTICATION_FLAG = true;

	// For crash log submission to server
	public static boolean ERROR_LOG = false;
	
	// Orientation values
	public static final String LANDSCAP = "LANDSCAP";
	public static final String PORTRAIT = "PORTRAIT";
	/**
	 * Non-final, so its value can change at run time, unlike the orientation strings above.
	 */
	public static boolean SCREEN_RECORDING_ALOWED = true;


	/**
	 * Both start null; AppSetting creates them on first use and then reuses them, so a later
	 * change to the file name or mode there does not take effect.
	 */
	public static SharedPreferences m_sharedPreference;
	public static SharedPreferences.Editor m_sharedPrefEditor;

	// distribution status
	public static String m_distStatus = "1";
	/**
	 * Mutable defaults; the distribution status is held as the string "1", not as a number.
	 */
	public static boolean m_resendFeedback = true;

	// Services base Url
	public static final String WS_URL = "https://prod.crashreports.example/app/services/";

	// Services url for submission of crash report to server
	public static final String SDK_CRASH_LOG_URL = "https://prod.crashreports.example/app/services/handle_exception/send";
	/**
	 * Same text as ErrorHandlerConstants.CRASH_SUBMISSION_URL, which is the address ErrorHandler
	 * posts to; they are separate constants, so editing one leaves the other unchanged.
	 */
	public static final String CRASH_LOG_URL = "https://prod.crashreports.example/app/services/crash_log_android/send";
	
	
	// Services url for feedback submission
	public static final String DEVICE_CHECK = WS_URL + "device/check";
	/**
	 * Built by concatenation with WS_URL at compile time, so changing WS_URL moves this URL and
	 * the upload, device and user URLs, but not the two full crash URLs above.
	 */
	public static final String DISTRIBUTION_CHECK_URL = WS_URL + "distribution/check";
	
	// Services url for uploads
	public static final String UPLOAD_FILE_URL = WS_URL + "upload/file";
	public static final String UPLOAD_ICON_URL = WS_URL + "app_icon/upload";
	public static final String UPLOAD_AUDIO_FILE_URL = WS_URL + "upload_audio/file";
	public static final String UPLOAD_VIDEO_FRAME = WS_URL+"upload_android/file";
	public static final String CREATING_VIDEO = WS_URL+"upload_android/create_video";
	public static final String UPLOAD_VIDEO_ADD_REVIEW = WS_URL+"upload_android/add_review";

	// Services url for device related
	public static final String DEVICE_NAME_CHECK_URL = WS_URL + "device/add_device_name";
	
	//services url for existing user check
	public static final String EXISTING_USER_URL = WS_URL + "app_users/existornot";
	public static final String REGISTRATION_URL = WS_URL + "app_users/create";

	// For sending report to server
	public static final int TYPE_SS = 1;
	/**
	 * Distinct integer codes, taking the values 1 to 3 together with TYPE_SS above.
	 */
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_AUDIO = 3;

	/**
	 * Not used by ErrorHandler, which applies its own TIMEOUT of 10000 ms to both connect and
	 * read.
	 */
	public static final int READ_TIMEOUT = 30000;
	public static final int CONNECTION_TIMEOUT = 10000;

	// for the server data for the device check
	public static final String PREF_DEVICE_FLAG = "PREF_DEVICE_FLAG";
	public static final String PREF_DEVICE_MESSAGE = "PREF_DEVICE_MESSAGE";

	// for sharedpref save userId
	public static final String KEY_USER_ID = "KEYoriginalFileName_USER_ID";

	// sdk and os version keys
	public static final String AA_SDK_VERSION = "aa_sdk_version";
	/**
	 * AA_SDK_VERSION above is the JSON key under which ErrorHandler sends
	 * Version.APP_ASSIST_VERSION.
	 */
	public static final String AA_OS_NAME = "os_name";
	public static final String AA_OS_VERSION = "os_version";

}

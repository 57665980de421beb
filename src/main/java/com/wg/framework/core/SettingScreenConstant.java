/*
 * Gathers intent action strings that open pages of the Android system Settings app; a caller puts
 * one into an Intent and starts an activity with it. The values match the action constants of
 * android.provider.Settings. The fields are public static but not final, so any code can reassign
 * one, and every later reader then sees the new value rather than the platform action.
 */
package com.wg.framework.core;

/**
 * This Java File provide a class which has constant of the Setting screen's
 * action.
 */
public class SettingScreenConstant {
	/**
	 * Opens the top-level Settings page rather than a specific section.
	 */
	public static String ACTION_SETTINGS = "android.settings.SETTINGS";
	public static String ACTION_WIRELESS_SETTINGS =

	"android.settings.WIRELESS_SETTINGS";
	public static String ACTION_AIRPLANE_MODE_SETTINGS =
	"android.settings.AIRPLANE_MODE_SETTINGS";
	public static String ACTION_WIFI_SETTINGS =

	"android.settings.WIFI_SETTINGS";

	public static String ACTION_WIFI_IP_SETTINGS =

	"android.settings.WIFI_IP_SETTINGS";

	public static String ACTION_BLUETOOTH_SETTINGS =

	"android.settings.BLUETOOTH_SETTINGS";

	public static String ACTION_DATA_ROAMING_SETTINGS =

	"android.settings.DATA_ROAMING_SETTINGS";

	public static String ACTION_DEVICE_INFO_SETTINGS =

	"android.settings.DEVICE_INFO_SETTINGS";

	public static String ACTION_APN_SETTINGS =

	"android.settings.APN_SETTINGS";

	public static String ACTION_LOCATION_SOURCE_SETTINGS =

	"android.settings.LOCATION_SOURCE_SETTINGS";

	public static String ACTION_INTERNAL_STORAGE_SETTINGS =

	"android.settings.INTERNAL_STORAGE_SETTINGS";

	public static String ACTION_MEMORY_CARD_SETTINGS =

	"android.settings.MEMORY_CARD_SETTINGS";

	public static String ACTION_SECURITY_SETTINGS =

	"android.settings.SECURITY_SETTINGS";

	public static String ACTION_APPLICATION_SETTINGS =

	"android.settings.APPLICATION_SETTINGS";

	public static String ACTION_APPLICATION_DEVELOPMENT_SETTINGS =

	"android.settings.APPLICATION_DEVELOPMENT_SETTINGS";

	public static String ACTION_QUICK_LAUNCH_SETTINGS =

	"android.settings.QUICK_LAUNCH_SETTINGS";

	public static String ACTION_MANAGE_APPLICATIONS_SETTINGS =

	"android.settings.MANAGE_APPLICATIONS_SETTINGS";

	public static String ACTION_LOCALE_SETTINGS =

	"android.settings.LOCALE_SETTINGS";

	/**
	 * Unlike the other values, this one sits under the android.search.action prefix rather than
	 * android.settings, as the platform defines its search settings action.
	 */
	public static String ACTION_SEARCH_SETTINGS =

	"android.search.action.SEARCH_SETTINGS";

	public static String ACTION_USER_DICTIONARY_SETTINGS =

	"android.settings.USER_DICTIONARY_SETTINGS";

	public static String ACTION_DATE_SETTINGS =

	"android.settings.DATE_SETTINGS";

	public static String ACTION_SOUND_SETTINGS =

	"android.settings.SOUND_SETTINGS";

	public static String ACTION_DISPLAY_SETTINGS =

	"android.settings.DISPLAY_SETTINGS";

	public static String ACTION_PRIVACY_SETTINGS =

	"android.settings.PRIVACY_SETTINGS";

	public static String ACTION_INPUT_METHOD_SETTINGS =

	"android.settings.INPUT_METHOD_SETTINGS";

	public static String ACTION_INPUT_METHOD_SUBTYPE_SETTINGS =

	"android.settings.INPUT_METHOD_SUBTYPE_SETTINGS";

	/**
	 * The field name drops the SETTINGS suffix but the string keeps it, matching the platform's
	 * ADD_ACCOUNT_SETTINGS action.
	 */
	public static String ACTION_ADD_ACCOUNT =

	"android.settings.ADD_ACCOUNT_SETTINGS";

	public static String ACTION_SYNC_SETTINGS =

	"android.settings.SYNC_SETTINGS";

	public static String ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS =

	"android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS";

	public static String ACTION_ACCESSIBILITY_SETTINGS =

	"android.settings.ACCESSIBILITY_SETTINGS";

	public static String ACTION_NETWORK_OPERATOR_SETTINGS =

	"android.settings.NETWORK_OPERATOR_SETTINGS";

	/**
	 * The platform expects an intent with this action to carry a package: URI naming the app whose
	 * details page should open. Without that data, no page is chosen.
	 */
	public static String ACTION_APPLICATION_DETAILS_SETTINGS =

	"android.settings.APPLICATION_DETAILS_SETTINGS";

	public static String ACTION_NFC_SETTINGS =

	"android.settings.NFC_SETTINGS";

	public static String ACTION_NFCSHARING_SETTINGS =

	"android.settings.NFCSHARING_SETTINGS";
}

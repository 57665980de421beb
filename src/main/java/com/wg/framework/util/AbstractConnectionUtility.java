package com.wg.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility abstract class for disabling or enabling connections, WiFi and
 * MobileData.
 */
public abstract class AbstractConnectionUtility
{
	public static final String LOG_TAG = "AbstractConnectionUtility";

	/**
	 * Only isWiFiActive assigns this field; the other methods use their own context parameter.
	 */
	public static Context context;

	/**
	 * Check whether WiFi is enabled. This will query the current
	 * WiFi state.
	 * 
	 * @param context
	 *            Application context
	 * 
	 * @return <i>true</i> if wifi is enabled. Otherwise
	 *         <i>false</i>.
	 */
	public static boolean isWiFiActive(Context context)
	{
		// Each call overwrites the shared static context with the one passed in.
		AbstractConnectionUtility.context = context;

		// Get wifi manager from context
		WifiManager wifiManager = (WifiManager) AbstractConnectionUtility.context.getSystemService(Context.WIFI_SERVICE);

		return wifiManager.isWifiEnabled();
	}

	/***
	 * Enable or disable MobileData connection.
	 * 
	 * @param context
	 *            Application context
	 * @param enabled
	 *            Specified <i>true</i> to enable MobileData connection.
	 *            Otherwise <i>false</i> to disable MobileData connection.
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException,
			IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
	{
		// Get ConnectivityManager from context
		final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Get ConnectivityManager class
		final Class<?> conmanClass = Class.forName(conman.getClass().getName());

		// Get the declared service field of the ConnectivityManager class
		final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
		// setAccessible lets the reflective read work whatever the field's declared access is; a
		// platform without mService throws NoSuchFieldException.
		iConnectivityManagerField.setAccessible(true);

		// Read the underlying service object from the ConnectivityManager
		final Object iConnectivityManager = iConnectivityManagerField.get(conman);

		// Get the service class to invoke the method for enabling or disabling
		// the mobileData connection
		final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
		// Get method
		final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled",
				Boolean.TYPE);
		// The method needs the same treatment; if the service class has no
		// setMobileDataEnabled(boolean), NoSuchMethodException is thrown first.
		setMobileDataEnabledMethod.setAccessible(true);

		// enabled is autoboxed to Boolean; any exception thrown by the target arrives wrapped in
		// InvocationTargetException.
		setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
	}

	/**
	 * Enable or disable WiFi connection. This will enable or disable wifi
	 * connection.
	 * 
	 * @param context
	 *            Application context
	 * @param enabled
	 *            Specified <i>true</i> to enable wifi connection. Otherwise
	 *            <i>false</i> to disable WiFi connection.
	 */
	public static void setWifiEnabled(Context context, boolean enabled)
	{
		// Get wifi manager from context
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Enable or disable the wifi connection
		wifiManager.setWifiEnabled(enabled);
	}
}

package com.wg.appOwizmaster.core;

/**
 * APP_ASSIST_VERSION goes into every crash report under the aa_sdk_version key.
 */
public class Version {

	public static final String DATE = "12-03-2016";

	// Version Of Current SDK For Report
	public static final String APP_ASSIST_VERSION = "1.2.2";
}

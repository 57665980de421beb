package com.wg.mmadp.core;

public class Version
{
	// Version string
	public static final String APP_ASSIST_VERSION="1.0";
	// Release date
	public static final String DATE = "02-06-2015";
}

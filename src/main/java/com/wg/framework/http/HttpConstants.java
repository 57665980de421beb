/*
 * Shared connect and read timeouts in milliseconds, changeable at runtime.
 */
package com.wg.framework.http;

public final class HttpConstants {
	
	public static int connectionTimeout = 5000;
	
	public static int readTimeout = 10000;
}

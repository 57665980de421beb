package com.wg.framework.log;

public final class LogConstants {

	/*
	 * this flag is use to manage the debug behavior of framework
	 */
	public static boolean debug = true;
}

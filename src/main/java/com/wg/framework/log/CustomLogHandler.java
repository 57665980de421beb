package com.wg.framework.log;

import android.util.Log;

/**
 * The origin fields are shared statics that hold only the values from the most recent recordOrigin
 * call.
 */
public class CustomLogHandler  {
	public static String className;
	public static String simpleClassName;
	public static String methodName;
	public static int lineNumber;

	/**
	 * Record error origin information
	 * 
	 * @param p_throwable
	 *            Exception instance
	 */
	public static void recordOrigin(Throwable p_throwable) {
		// Frame 0 is where the throwable was created. An empty stack trace throws
		// ArrayIndexOutOfBoundsException here.
		className = p_throwable.getStackTrace()[0].getClassName();
		// For a name with no dot, lastIndexOf gives -1, so the whole name is kept.
		simpleClassName = className.substring(className.lastIndexOf(".") + 1);
		methodName = p_throwable.getStackTrace()[0].getMethodName();
		lineNumber = p_throwable.getStackTrace()[0].getLineNumber();
	}

	/**
	 * This method is called to print an error log message
	 * 
	 * @param p_throwable
	 *            Exception instance
	 */
	public static void printErrorlog(Throwable p_throwable) {
		if (LogConstants.debug) {
			recordOrigin(p_throwable);
			Log.e(simpleClassName + "." + methodName + "():" + lineNumber,
					p_throwable.getMessage(), p_throwable);
		}
	}

	/**
	 * This method is called to print an info log message
	 * 
	 * @param tag
	 *            log tag
	 * @param message
	 *            message to be printed
	 */
	public static void printInfolog(String tag,String message) {
		// A null tag or message is dropped without any output.
		if (null != message && null != tag) {
			if (LogConstants.debug) {
				Log.i(tag, message);
			}
		}
	}

	/**
	 * This method is called to print debug log message
	 * 
	 * @param tag
	 *            log tag
	 * @param message
	 *            message to be printed
	 */
	public static void printDebuglog(String tag, String message) {
		if (null != message && null != tag) {
			if (LogConstants.debug) {
				Log.d(tag, message);
			}
		}
	}

}

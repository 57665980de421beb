/*
 * Writes a throwable or message to the Android error log only when
 * ACRALibConstant.m_isAcraErrorLog is true, tagged with the context's class name or an empty tag.
 */
package com.wg.utility;

import android.content.Context;
import android.util.Log;

public class ACRAUtills {

	public static void printACRAErrorlog(Context context, Throwable aThrowable) {
		if (ACRALibConstant.m_isAcraErrorLog) {
			Log.e(context.getClass().getSimpleName(), String.valueOf(aThrowable));
		}
	}

	public static void printACRAErrorlog(String aMessage) {
		if (ACRALibConstant.m_isAcraErrorLog) {
			Log.e("", aMessage);
		}
	}
	
}

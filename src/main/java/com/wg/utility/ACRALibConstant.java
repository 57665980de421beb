package com.wg.utility;

public class ACRALibConstant {

	/** Constants for logging error */
	public static boolean IS_ACRA_ERROR_LOG = true;

	public static boolean m_isAcraErrorLog = false;
	
}

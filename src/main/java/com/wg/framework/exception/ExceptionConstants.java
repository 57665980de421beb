/*
 * Integer error codes: 1 for system errors, 2 for custom errors.
 */
package com.wg.framework.exception;

public final class ExceptionConstants {
	
	public final static int SYSTEM_ERROR_CODE = 1;
	
	public final static int CUSTOM_ERROR_CODE = 2;
}

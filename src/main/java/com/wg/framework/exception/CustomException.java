package com.wg.framework.exception;

/**
 * Checked exception of the helper library: a message for the user and one of the codes in
 * ExceptionConstants (0 where the caller names none).
 */
public class CustomException extends Exception {

	private final int errorCode;

	public CustomException(String message) {
		this(message, 0);
	}

	public CustomException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public CustomException(String message, Throwable cause) {
		this(message, 0, cause);
	}

	public CustomException(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}

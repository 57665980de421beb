package com.wg.mmadp.core;

/**
 * The WGCollectionException is used for throwing custom exception
 * to application.
 */
public class WGCollectionException extends Exception 
{
	/**
	 * Constructor for WGCollectionException class
	 * Initialize an object for WGCollectionException class
	 * 
	 * @param  message  the message displayed to user
	 * @param  exception  the exception nested in custom exception
	 * 
	 */
	public WGCollectionException(String message, Throwable exception) 
	{
		super(message, exception);
	}
	
	/**
	 * Constructor for WGCollectionException class
	 * Initialize an object for WGCollectionException class
	 * 
	 * @param exception the message displayed to user
	 * 
	 */ 
	
	public WGCollectionException(String exception)
	{
		super(exception);
	}
	
}

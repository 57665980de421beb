package com.wg.framework.util;

/**
 * 
 * package name : com.wg.framework.util <br>
 * 
 * It is a VO class for request parameters <br>
 * 
 * 
 */
public class RequestParametersVo {

	/**
	 * Both fields are public, so direct assignment and the setters are interchangeable. The value
	 * is an untyped Object, so callers must know its runtime type; neither field is checked for
	 * null.
	 */
	public String paramKey;
	public Object paramValue;

	/**
	 * To get the parameter Key
	 * 
	 * @return
	 */
	public String getParamKey() {
		return paramKey;
	}

	/**
	 * To get the parameter value
	 * 
	 * @return
	 */
	public Object getParamValue() {
		return paramValue;
	}

	/**
	 * To set the parameter key
	 * 
	 * @param paramKey
	 */
	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	/**
	 * To set the parameter value
	 * 
	 * @param paramValue
	 */
	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}

	/**
	 * To parameterize the constructor
	 * 
	 * @param paramKey
	 * @param paramValue
	 */

	public RequestParametersVo(String paramKey, Object paramValue) {
		this.paramKey = paramKey;
		this.paramValue = paramValue;
	}

	/**
	 * Default constructor
	 */
	public RequestParametersVo() {
		
	}

}

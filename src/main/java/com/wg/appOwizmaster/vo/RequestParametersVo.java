package com.wg.appOwizmaster.vo;

/**
* This class describes a request parameter as a key and a value.
* 
*/
public class RequestParametersVo {

	private String  paramKey;
	/**
	 * The value is kept as a plain Object, so any type may be stored. Nothing here checks the key
	 * for null or for a repeat.
	 */
	private Object  paramValue;
	
	
	
	/**
	 * It is a constructor of RequestParametersVo class
	 */
	public RequestParametersVo() {
		
	}
	
	/**
	 * It is a constructor of RequestParametersVo class with String key and Object value parameters
	 * @param paramKey-String parameter
	 * @param paramValue-Object parameter
	 */
	public RequestParametersVo(String paramKey, Object paramValue) {
		this.paramKey = paramKey;
		this.paramValue=paramValue;
		
	}
	
	/**
	 * It is getter method for paramKey
	 * @return  the parameter key.
	 */
	public String getParamKey() {
		return paramKey;
	}
	/**
	 * It is setter method for paramKey
	 * @param paramKey-The paramKey to set 
	 */
	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}
	/**
	 * It is getter method for paramValue
	 * @return the paramValue
	 */
	public Object getParamValue() {
		return paramValue;
	}
	/**
	 * It is setter method for paramValue
	 * @param paramValue-The paramValue to set 
	 */
	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}
}

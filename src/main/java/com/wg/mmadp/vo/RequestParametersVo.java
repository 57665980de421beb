/*
 * One key-value pair for a request; generateRequestData writes each non-null instance into a JSON
 * object, and the no-argument constructor leaves both fields null.
 */
package com.wg.mmadp.vo;

public class RequestParametersVo {

	private String paramKey;
	private Object paramValue;

	public RequestParametersVo(String key, Object value) {
		this.paramKey = key;
		this.paramValue = value;
	}

	public RequestParametersVo() {
	}
	
	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public Object getParamValue() {
		return paramValue;
	}

	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}
}

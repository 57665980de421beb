/*
 * Holds the parsed result of one web-service call; WsCaller sets status, url and userLoginId from
 * the reply's "object", and leaves message and object null.
 */
package com.wg.mmadp.vo;

public class ResponseVo{
	
	private String message;
	private String status;
	private Object object;
	private String url;
	private String userLoginId;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message){
		this.message = message;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status){
		this.status = status;
	}

	public Object getObject() {
		return object;
	}
	public void setObject(Object object){
		this.object = object;
	}


	public String getURL() {
		return this.url;
	}
	public void setURL(String url){
		this.url = url;
	}


	public String getUserLoginId() {
		return userLoginId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

}

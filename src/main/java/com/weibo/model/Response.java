/*
 * Plain mutable holder for one HTTP exchange result: a request code string, the numeric HTTP
 * status and the raw JSON body, each null or 0 until a caller sets it.
 */
package com.weibo.model;

public class Response {
	private String mRequestCode;
	private int mHttpStatusCode;
	private String mJson;
	public Response(){
		
	}
	public String getRequestCode(){
		return mRequestCode;
	}
	public void setRequestCode(String requestCode){
		mRequestCode = requestCode;
	}
	
	public int getHttpStatusCode(){
		return mHttpStatusCode;
	}
	public void setHttpStatusCode(int httpStatusCode){
		mHttpStatusCode = httpStatusCode;
	}
	public String getJson(){
		return mJson;
	}
	public void setJson(String json){
		mJson = json;
	}
}

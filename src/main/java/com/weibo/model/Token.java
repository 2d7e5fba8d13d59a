/*
 * Mutable holder for an authorization result: user id, expiry value, refresh and request tokens,
 * and an exception message string. Nothing is computed here; every field reads null or 0 until its
 * setter runs, so a 0 user id or expiry also means not filled.
 */
package com.weibo.model;

public class Token {

	private long mWeiboUserId;
	private long mExpiresIn;
	private String mRefreshToken;
	private String mRequestToken;
	private String mException;
	public Token(){
		
	}
	public String getException() {
		return mException;
	}

	public void setException(String mException) {
		this.mException = mException;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public void setRefreshToken(String mRefreshToken) {
		this.mRefreshToken = mRefreshToken;
	}

	public String getRequestToken() {
		return mRequestToken;
	}

	public void setRequestToken(String mRequestToken) {
		this.mRequestToken = mRequestToken;
	}

	public long getExpiresIn() {
		return mExpiresIn;
	}

	public void setExpiresIn(long mExpiresIn) {
		this.mExpiresIn = mExpiresIn;
	}

	public long getWeiboUserId() {
		return mWeiboUserId;
	}

	public void setWeiboUserId(long mWeiboUserId) {
		this.mWeiboUserId = mWeiboUserId;
	}

}

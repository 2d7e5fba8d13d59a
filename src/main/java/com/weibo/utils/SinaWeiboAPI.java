/*
 * Constant base addresses and relative endpoint paths for the public Weibo HTTP API. Bases carry
 * no trailing slash and every path starts with one, so concatenating a base and a path gives a
 * single-slash URL.
 */
package com.weibo.utils;

public class SinaWeiboAPI {
	public static final String OAUTH_SERVER_ADDRESS = "https://api.weibo.com/oauth2";
	public static final String API_SERVER_ADDRESS = "https://api.weibo.com/2";
	public static final String UPLOAD_SERVER_ADDRESS = "https://upload.api.weibo.com/2";

	public static final String GET_AUTHORIZE = "/authorize";
	public static final String GET_ACCESS_TOKEN = "/access_token";
	
	//  分享微博
	public static final String POST_WEIBO_ADD = "/statuses/update.json";
	public static final String POST_WEIBO_ADD_PIC = "/statuses/upload.json";
	
	// 获取微博信息
	public static final String GET_WEIBO_USER_INFO = "/users/show.json";
	public static final String GET_WEIBO_NEW_FRIENDS = "/statuses/friends_timeline.json";
	
}

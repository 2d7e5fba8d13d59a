/*
 * Maps JSON replies from two services into User and Token models. Each method creates the model
 * first and fills it field by field, so a missing or mistyped key stops filling at that point and
 * the partly filled model is still returned rather than null.
 */
package com.weibo.json;

import com.weibo.model.Token;
import com.weibo.model.User;
import com.weibo.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {
	private static final String TAG = UserJson.class.getSimpleName();

	public static User getSinaUser(String json) {
		User user = new User();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			user.setUserId(jsonObj.getLong("id"));
			user.setUserNickName(jsonObj.getString("screen_name"));
			user.setUserFriendName(jsonObj.getString("name"));
			user.setUserAvatarUrl(jsonObj.getString("profile_image_url"));
			user.setCreatedAt(jsonObj.getString("created_at"));
			String gender = jsonObj.getString("gender");
			// Gender codes "m" and "f" match in any case to the male and female labels; anything
			// else, including an empty string, becomes the unknown label.
			if (gender.equalsIgnoreCase("m")) {
				user.setUserSex("男");
			} else if (gender.equalsIgnoreCase("f")) {
				user.setUserSex("女");
			} else {
				user.setUserSex("未知");
			}
		} catch (JSONException e) {
			Logger.e(TAG, "JSONException", e);
		}
		return user;
	}

	public static User getTencentUser(String json) {
		User user = new User();
		JSONObject jsonObj = null;
		JSONObject dataObj = null;
		try {
			jsonObj = new JSONObject(json);
			// Here every user field sits under a nested "data" object, the sex is an integer with
			// 1 and 2 for male and female, and no user id is set.
			dataObj = jsonObj.getJSONObject("data");
			user.setUserNickName(dataObj.getString("nick"));
			user.setUserFriendName(dataObj.getString("name"));
			user.setUserAvatarUrl(dataObj.getString("head"));
			user.setCreatedAt(dataObj.getString("regtime"));
			int gender = dataObj.getInt("sex");
			switch (gender) {
			case 1:
				user.setUserSex("男");
				break;
			case 2:
				user.setUserSex("女");
				break;
			default:
				user.setUserSex("未知");
				break;
			}
		} catch (JSONException e) {
			Logger.e(TAG, "JSONException", e);
		}
		return user;
	}

	public static Token getSinaRequestToken(String json) {
		Token token = new Token();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			token.setWeiboUserId(jsonObj.getLong("uid"));
			token.setRequestToken(jsonObj.getString("access_token"));
			token.setExpiresIn(jsonObj.getLong("expires_in"));
		} catch (Exception e) {
			// Unlike the other methods, this one catches every exception and stores its text with
			// the raw reply in the token, so callers can inspect failures.
			token.setException("ecption:" + e + " json:" + json);
			Logger.e(TAG, "JSONException", e);
		}

		return token;
	}

	public static Token getTencentRequestToken(String json) {
		Token token = new Token();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			token.setRequestToken(jsonObj.getString("access_token"));
			token.setExpiresIn(jsonObj.getLong("expires_in"));
			token.setRefreshToken(jsonObj.getString("refresh_token"));
		} catch (JSONException e) {
			Logger.e(TAG, "JSONException", e);
		}
		return token;
	}
}

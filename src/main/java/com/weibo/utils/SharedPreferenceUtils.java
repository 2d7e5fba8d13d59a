/*
 * Reads and writes single app settings and account state in one private preferences file named
 * "likepicinfo". Every method opens that file itself and touches exactly one key, so methods share
 * no fields and can be called in any order; state lives only in the file. Setters write
 * synchronously with commit(), so a getter called afterwards sees the new value. Getters fall back
 * to a default when a key is absent: false for login flags, true for the first-setup and update
 * flags, 0 for numeric IDs and the RID, and an empty string for text values.
 */
package com.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

	// 是否第一次展示
	public boolean getIsFirstSetup(Context context) {
		// getSharedPreferences returns the same cached object for a given name within the process,
		// so reopening the file on each call does not reread it from disk.
		SharedPreferences msp = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reads true until setIsFirstSetup(context, false)
		// has been committed.
		boolean isfirstsetup = msp.getBoolean("is_first_setup", true);
		return isfirstsetup;
	}

	// 设置是否是第一次展示
	public void setIsFirstSetup(Context context, boolean isFirstSetup) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("is_first_setup", isFirstSetup);
		// commit() writes on the calling thread and returns whether the write succeeded; that
		// result is dropped here.
		mer.commit();
	}

	// 是否已经加入过收藏
	public void setIsFavourite(Context context, String key,
			boolean isFavourite) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		// The caller's key shares the file with the fixed keys, so a key such as "rid" overwrites
		// that setting, and a later typed getter on a key now holding a boolean throws
		// ClassCastException.
		mer.putBoolean(key, isFavourite);
		mer.commit();
	}

	/**
	 * sina
	 * 
	 */

	// 获取新浪微博的登陆状态
	public boolean getSinaIsLogin(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		// Login flags default to false, so an account counts as logged out until its setter
		// commits true.
		boolean isLogin = mSpref.getBoolean("sina_is_login", false);
		return isLogin;
	}

	// 设置新浪微博的登陆状态（是否登陆过）
	public void setSinaIsLogin(Context context, boolean isLogin) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("sina_is_login", isLogin);
		mer.commit();
	}

	// 设置登陆过的用户ID
	public void setSinaLastUserID(Context context, long UserID) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putLong("sina_user_id", UserID);
		mer.commit();
	}

	// 获取登陆过的用户ID
	public long getSinaLastUserID(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		// 0 is returned when no ID has been stored, so 0 stands for no remembered user.
		long Userid = mSpref.getLong("sina_user_id", 0);
		return Userid;
	}

	// 设置登陆过的token
	public void setSinaLastRequestToken(Context context, String LastToken) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		// The editor treats a null value as removing the key, after which getSinaLastRequestToken
		// returns an empty string rather than null.
		mer.putString("sina_request_token", LastToken);
		mer.commit();

	}

	// 获取登陆过的token
	public String getSinaLastRequestToken(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		String lastToken = mSpref.getString("sina_request_token", "");
		return lastToken;
	}

	// 获取腾讯微博的登陆状态
	public boolean getTencentIsLogin(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		boolean isLogin = mSpref.getBoolean("tencent_is_login", false);
		return isLogin;
	}

	// 设置腾讯微博的登陆状态（是否登陆过）
	public void setTencentIsLogin(Context context, boolean isLogin) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("tencent_is_login", isLogin);
		mer.commit();
	}

	// 设置登陆过的用户ID
	public void setTencentLastUserID(Context context, String userID) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		// This ID is kept as a string, unlike the long Sina, Taobao and owner IDs, so its getter
		// defaults to an empty string.
		mer.putString("tencent_user_id", userID);
		mer.commit();
	}

	// 获取登陆过的用户ID
	public String getTencentLastUserID(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		String userid = mSpref.getString("tencent_user_id", "");
		return userid;
	}

	// 设置登陆过的token
	public void setTencentLastRequestToken(Context context, String LastToken) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putString("tencent_request_token", LastToken);
		mer.commit();

	}

	// 获取登陆过的token
	public String getTencentLastRequestToken(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		String lastToken = mSpref.getString("tencent_request_token", "");
		return lastToken;
	}

	/**
	 * taobao
	 * */
	// 获取淘宝的登陆状态
	public boolean getTaobaoIsLogin(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		boolean isLogin = mSpref.getBoolean("taobao_is_login", false);
		return isLogin;
	}

	// 设置淘宝的登陆状态（是否登陆过）
	public void setTaobaoIsLogin(Context context, boolean isLogin) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("taobao_is_login", isLogin);
		mer.commit();
	}

	// 设置登陆过的用户ID
	public void setTaobaoLastUserID(Context context, long UserID) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putLong("taobao_user_id", UserID);
		mer.commit();
	}

	// 获取登陆过的用户ID
	public long getTaobaoLastUserID(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		long Userid = mSpref.getLong("taobao_user_id", 0);
		return Userid;
	}

	/**
	 * 本应用账号
	 */

	// 获取本应用账号的登陆状态
	public boolean getOwnerIsLogin(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		boolean isLogin = mSpref.getBoolean("owner_is_login", false);
		return isLogin;
	}

	// 设置本应用账号的登陆状态（是否登陆过）
	public void setOwnerIsLogin(Context context, boolean isLogin) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("owner_is_login", isLogin);
		mer.commit();
	}

	// 设置登陆过的用户ID
	public void setOwnerLastUserID(Context context, long userID) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		// Owner IDs follow the same 0-means-unset convention as the Sina and Taobao IDs.
		mer.putLong("owner_user_id", userID);
		mer.commit();
	}

	// 获取登陆过的用户ID
	public long getOwnerLastUserID(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		long userid = mSpref.getLong("owner_user_id", 0);
		return userid;
	}

	/**
	 * Rids
	 * */
	// 设置RID
	public void setRID(Context context, int RID) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		// Stored as an int under "rid"; getRID returns 0 when it has never been set.
		mer.putInt("rid", RID);
		mer.commit();
	}

	// 获取RID
	public int getRID(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		int rid = mSpref.getInt("rid", 0);
		return rid;
	}

	/**
	 * location
	 */
	public void setLocation(Context context, String location) {
		SharedPreferences msp = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = msp.edit();
		// The location text is stored verbatim with no format check; passing null removes the key,
		// after which getLocation returns an empty string.
		mer.putString("location", location);
		mer.commit();

	}

	public String getLocation(Context context) {
		SharedPreferences msp = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		String location = msp.getString("location", "");
		return location;

	}
	
	/**
	 * 是否更新版本
	 */
	public boolean getIsUpdateVersion(Context context) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		// Defaults to true, so the update flag counts as on until it is explicitly set false.
		boolean isUpdateVersion = mSpref.getBoolean("is_update_version", true);
		return isUpdateVersion;
	}

	// 设置是否更新版本
	public void setIsUpdateVersion(Context context, boolean isUpdateVersion) {
		SharedPreferences mSpref = context.getSharedPreferences("likepicinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mer = mSpref.edit();
		mer.putBoolean("is_update_version", isUpdateVersion);
		mer.commit();
	}
}

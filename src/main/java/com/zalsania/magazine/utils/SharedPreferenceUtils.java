/*
 * Keeps app settings and account state in one private SharedPreferences file, with each getter and
 * setter pair bound to a single fixed key, except setIsFavourite, which takes its key from the
 * caller. Getters return a default when a key was never written: false for most flags, true for
 * is_first_setup and is_update_version, 0 for the numeric IDs and RID, and an empty string for the
 * string values. Setters use commit, which writes to disk on the calling thread before returning,
 * and they ignore its boolean result. The class holds no state, and every method reopens the
 * preferences through the context it is given.
 */
package com.zalsania.magazine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用于封装偏好库Preference的工具类
 *
 */
public class SharedPreferenceUtils {
    
    /**
     * Every key lives in this one file, so the fixed key names and the caller-supplied keys from
     * setIsFavourite share one namespace and must not collide.
     */
    private static final String SHARED_PREFERENCE_NAME = "likepicinfo";
    /**
     * 获取是否是大字体模式
     * @param context 上下文对象
     * @return 
     */
    public boolean getIsBigTextFaceModel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // False until setIsBigTextFaceModel has been called at least once.
        boolean isBigTextFaceModel = preferences.getBoolean("is_big_text_face_model", false);
        return isBigTextFaceModel;
    }

    /**
     * 保存是否是大字体模式
     * @param context 上下文对象
     * @param isNightModel 是否是大字体模式
     */
    public void setIsBigTextFaceModel(Context context, boolean isNightModel) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("is_big_text_face_model", isNightModel);
        editor.commit();
    }
    
    /**
     * 获取是否是夜间模式
     * @param context 上下文对象
     * @return 
     */
    public boolean getIsNightModel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install starts outside night mode.
        boolean isNightModel = preferences.getBoolean("is_night_model", false);
        return isNightModel;
    }

    /**
     * 保存是否是夜间模式
     * @param context 上下文对象
     * @param isNightModel 
     */
    public void setIsNightModel(Context context, boolean isNightModel) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("is_night_model", isNightModel);
        editor.commit();
    }
    
    /**
     * 获取是否是第一次设置
     * @param context 上下文对象
     * @return 
     */
    public boolean getIsFirstSetup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so this reads true on every launch until setIsFirstSetup(false) has
        // been committed.
        boolean isFirstSetup = preferences.getBoolean("is_first_setup", true);
        return isFirstSetup;
    }

    /**
     * 保存是否是第一次设置
     * @param context 上下文对象
     * @param isFirstSetup 
     */
    public void setIsFirstSetup(Context context, boolean isFirstSetup) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("is_first_setup", isFirstSetup);
        editor.commit();
    }
    
    /**
     * 保存是否被收藏, urlhashcode为key，isFavourite作为值
     * @param context 上下文对象
     * @param key urlhashcode
     * @param value 是否被收藏
     */
    public void setIsFavourite(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The key is used exactly as given. Writing false keeps the key stored with a false value
        // instead of removing it.
        editor.putBoolean(key, value);
        editor.commit();
    }

    
    
    /**
     * 获取新浪是否已经登录
     * @param context 上下文对象
     * 
     */
    public boolean getSinaIsLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // False until setSinaIsLogin(true) has been committed.
        boolean isLogin = preferences.getBoolean("sina_is_login", false);
        return isLogin;
    }
    
    /**
     * 设置新浪登录状态
     * @param context 上下文对象
     * 
     */
    public void setSinaIsLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("sina_is_login", isLogin);
        editor.commit();
    }
    
    /**
     * 设置新浪用户ID
     * @param context 上下文对象
     * 
     */
    public void setSinaLastUserID(Context context, long userID) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The Sina user ID is stored as a long, while the Tencent user ID is stored as a String.
        editor.putLong("sina_user_id", userID);
        editor.commit();
    }
    
    /**
     * 获取新浪用户ID
     * @param context 上下文对象
     * 
     */
    public long getSinaLastUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no ID was stored. Reading this key with getLong throws ClassCastException
        // if it was ever written with another type.
        long sinaUserID = preferences.getLong("sina_user_id", 0L);
        return sinaUserID;
    }
    
    /**
     * 设置SinaRequest Token
     * @param context 上下文对象
     * 
     */
    public void setSinaLastRequestToken(Context context, String requestToken) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // HelperUtils reads this token inside its Sina share threads, so a new token must be
        // committed before a share starts.
        editor.putString("sina_request_token", requestToken);
        editor.commit();
    }
    
    /**
     * 获取SinaRequest Token
     * @param context 上下文对象
     * 
     */
    public String getSinaLastRequestToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The local is named sinaUserID but holds the request token, and it is an empty string
        // when none was stored.
        String sinaUserID = preferences.getString("sina_request_token", "");
        return sinaUserID;
    }
    
    
    /**
     * 获取腾讯是否已经登录
     * @param context 上下文对象
     * 
     */
    public boolean getTencentIsLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // False until setTencentIsLogin(true) has been committed.
        boolean isLogin = preferences.getBoolean("tencent_is_login", false);
        return isLogin;
    }
    
    /**
     * 设置腾讯登录状态
     * @param context 上下文对象
     * 
     */
    public void setTencentIsLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("tencent_is_login", isLogin);
        editor.commit();
    }
    
    /**
     * 设置腾讯用户ID
     * @param context 上下文对象
     * 
     */
    public void setTencentLastUserID(Context context, String userID) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // HelperUtils passes this stored value to the Tencent calls as openId.
        editor.putString("tencent_user_id", userID);
        editor.commit();
    }
    
    /**
     * 获取腾讯用户ID
     * @param context 上下文对象
     * 
     */
    public String getTencentLastUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // An empty string when no ID was stored, and the Tencent share still passes it on.
        String tencentUserID = preferences.getString("tencent_user_id", "");
        return tencentUserID;
    }
    
    /**
     * 设置TencentRequest Token
     * @param context 上下文对象
     * 
     */
    public void setTencentLastRequestToken(Context context, String userID) {
        // The parameter is named userID, but its value is written under tencent_request_token, not
        // the user ID key.
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("tencent_request_token", userID);
        editor.commit();
    }
    
    /**
     * 获取TencentRequest Token
     * @param context 上下文对象
     * 
     */
    public String getTencentLastRequestToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Read by the HelperUtils Tencent share threads and an empty string when absent.
        String tencentUserID = preferences.getString("tencent_request_token", "");
        return tencentUserID;
    }
    
    /**
     * 获取淘宝是否已经登录
     * @param context 上下文对象
     * 
     */
    public boolean getTaobaoIsLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // False until setTaobaoIsLogin(true) has been committed.
        boolean isLogin = preferences.getBoolean("taobao_is_login", false);
        return isLogin;
    }
    
    /**
     * 设置淘宝登录状态
     * @param context 上下文对象
     * 
     */
    public void setTaobaoIsLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("taobao_is_login", isLogin);
        editor.commit();
    }
    
    /**
     * 设置淘宝用户ID
     * @param context 上下文对象
     * 
     */
    public void setTaobaoLastUserID(Context context, long userID) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stored as a long and read back with getLong, so the key must not be written with another
        // type.
        editor.putLong("taobao_user_id", userID);
        editor.commit();
    }
    
    /**
     * 获取淘宝用户ID
     * @param context 上下文对象
     * 
     */
    public long getTaobaoLastUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no Taobao ID was stored.
        long taobaoUserID = preferences.getLong("taobao_user_id", 0L);
        return taobaoUserID;
    }

    /**
     * 获取本应用账号是否已经登录
     * @param context 上下文对象
     * 
     */
    public boolean getOwnerIsLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // False until setOwnerIsLogin(true) has been committed.
        boolean isLogin = preferences.getBoolean("owner_is_login", false);
        return isLogin;
    }
    
    /**
     * 设置本应用账号登录状态
     * @param context 上下文对象
     * 
     */
    public void setOwnerIsLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("owner_is_login", isLogin);
        editor.commit();
    }
    
    /**
     * 设置本应用用户ID
     * @param context 上下文对象
     * 
     */
    public void setOwnerLastUserID(Context context, long userID) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stored as a long and read back with getLong in getOwnerLastUserID.
        editor.putLong("owner_user_id", userID);
        editor.commit();
    }
    
    /**
     * 获取本应用用户ID
     * @param context 上下文对象
     * 
     */
    public long getOwnerLastUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no owner ID was stored.
        long ownerUserID = preferences.getLong("owner_user_id", 0L);
        return ownerUserID;
    }
    
    /**
     * 设置RID
     * @param context 上下文对象
     * 
     */
    public void setRID(Context context, int rid) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stored as an int, so it must be read with getInt as getRID does.
        editor.putInt("rid", rid);
        editor.commit();
    }
    
    /**
     * 获取RID
     * @param context 上下文对象
     * 
     */
    public int getRID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no RID was stored.
        int rid = preferences.getInt("rid", 0);
        return rid;
    }
    
    /**
     * 设置设备的位置
     * @param context 上下文对象
     * 
     */
    public void setLocation(Context context, String location) {
        SharedPreferences  preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // The string is stored as given, and getLocation returns an empty string until something
        // is written.
        editor.putString("location",location);
        editor.commit();
    }
       
       
    /**
     * 获取设备的位置
     * @param context 上下文对象
     * 
     */
    public String getLocation(Context context) {
         SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
         String location = preferences.getString("location", "");
         return location;
    }
    
    /**
     * 获取是否更新版本
     * @param context 上下文对象
     * 
     */
    public boolean getIsUpdateVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true. The local is named isLogin, but it holds the update-version flag.
        boolean isLogin = preferences.getBoolean("is_update_version", true);
        return isLogin;
    }
    
    /**
     * 设置是否更新版本
     * @param context 上下文对象
     * 
     */
    public void setIsUpdateVersion(Context context, boolean isUpdateVersion) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Stored under is_update_version and read back by getIsUpdateVersion.
        editor.putBoolean("is_update_version", isUpdateVersion);
        editor.commit();
    }
    
    
    
}

/*
 * Fetches a user's profile from api.weibo.com or open.t.qq.com and reports the outcome to an
 * Android Handler instead of returning it. Both methods issue a GET synchronously on the calling
 * thread, then build one Message whose what code and Bundle keys show which case occurred. The
 * cases are a parcelable User under "user", a 200 body that did not parse under "user_no_data", or
 * any other status with its code and body. When executeRequest returns null, no message is sent at
 * all and the handler hears nothing.
 */
package com.weibo.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.http.HttpParam;
import com.weibo.json.UserJson;
import com.weibo.model.Response;
import com.weibo.model.User;
import com.weibo.utils.Logger;
import com.weibo.utils.WeiboHelpUtils;

import java.net.URLEncoder;

public class UserExec {

    private static final String TAG = UserExec.class.getSimpleName();

    /**
     * These are the Message.what values the handler should switch on. Each one pairs with the
     * Bundle keys set in its case below.
     */
    public static final int USER_ERROR = 0x01;
    public static final int USER_SUCCESS = 0x02;
    public static final int USER_NO_DATA = 0x03;

    /**
     * 新浪微博根据UserID获取用户资料
     * @param handler
     * @param requestToken
     * @param userID
     * @param appKey
     */
    public void getSinaUserByUserID(Handler handler, String requestToken, long userID, String appKey) {
        String params = "?access_token=" + requestToken + "&uid=" + userID;

        String url = "https://api.weibo.com/2" + "/users/show.json" + params;

        // the query holds the access token, so only the base URL is logged
        Logger.d(TAG, "url:" + url.split("\\?")[0]);
        HttpParam param = new HttpParam(url, HttpParam.HTTP_METHOD_GET);

        Response res = param.executeRequest();

        if (null != res) {

            Message msg = new Message();
            Bundle bd = new Bundle();
            String json = res.getJson();
            switch (res.getHttpStatusCode()) {
            case 200:

                User user = UserJson.getSinaUser(json);
                // A null from the parser on a 200 response is reported as USER_NO_DATA with the
                // raw body, so the receiver can still inspect it.
                if (user != null) {
                    bd.putParcelable("user", user);
                    msg.setData(bd);

                    msg.what = USER_SUCCESS;

                } else {

                    bd.putString("user_no_data", json);
                    msg.setData(bd);
                    msg.what = USER_NO_DATA;
                }

                break;
            default:
                bd.putInt("user_error_code", res.getHttpStatusCode());
                bd.putString("user_error_JSON", json);
                msg.setData(bd);
                msg.what = USER_ERROR;

            }

            // sendMessage queues the message for the handler's own looper, so the receiver runs
            // after this point and possibly on another thread.
            handler.sendMessage(msg);

        }

    }
    /**
     * 腾讯微博根据UserID获取用户资料
     * @param handler
     * @param requestToken
     * @param openId
     * @param appKey
     */
    public void getTencentUserByUserID(Handler handler, String requestToken, String openId,
            String appKey) {
        StringBuilder params = new StringBuilder();
        params.append("https://open.t.qq.com/api").append("/user/info");

        // If getting or encoding the local IP throws, the whole query string is dropped and the
        // bare /user/info URL is requested. That outcome still reaches the handler through the
        // status branches below.
        try {
            String paramString = "?format=json&oauth_version=2.a&access_token=" + requestToken
                    + "&oauth_consumer_key=" + appKey + "&openid=" + openId + "&clientip="
                    + URLEncoder.encode(WeiboHelpUtils.getLocalIpAddress(), "UTF-8");
            params.append(paramString);
        } catch (Exception e) {

        }

        String url = params.toString();

        // the query holds the access token, so only the base URL is logged
        Logger.d(TAG, "url:" + url.split("\\?")[0]);
        HttpParam param = new HttpParam(url, HttpParam.HTTP_METHOD_GET);

        Response res = param.executeRequest();

        if (null != res) {

            Message msg = new Message();
            Bundle bd = new Bundle();
            String json = res.getJson();
            switch (res.getHttpStatusCode()) {
            case 200:

                User user = UserJson.getTencentUser(json);
                if (user != null) {
                    bd.putParcelable("user", user);
                    msg.setData(bd);

                    msg.what = USER_SUCCESS;

                } else {

                    bd.putString("user_no_data", json);
                    msg.setData(bd);
                    msg.what = USER_NO_DATA;
                }

                break;
            default:
                bd.putInt("user_error_code", res.getHttpStatusCode());
                bd.putString("user_error_JSON", json);
                msg.setData(bd);
                msg.what = USER_ERROR;

            }

            handler.sendMessage(msg);

        }

    }

}

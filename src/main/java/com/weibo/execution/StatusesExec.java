/*
 * Publishes posts to, and reads the friends timeline from, the api.weibo.com and open.t.qq.com
 * REST endpoints. Each method assembles the endpoint URL and a list of name/value pairs, or a
 * query string for the timeline read. It hands them to HttpParam with a request method chosen by
 * whether a picture is attached, and runs executeRequest synchronously. The four publishing
 * methods return nothing, and the response body is only written to the log, so callers cannot
 * learn whether a post succeeded. Only getSinaFriendsWeibo hands data back, as Status objects
 * parsed by StatusJson.
 */
package com.weibo.execution;

import com.weibo.http.HttpParam;
import com.weibo.json.StatusJson;
import com.weibo.model.Response;
import com.weibo.model.Status;
import com.weibo.utils.Logger;
import com.weibo.utils.WeiboHelpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatusesExec {

	private static final String TAG = StatusesExec.class
			.getSimpleName();

	/**
	 * 新浪微博发布不带图片微博
	 * 
	 * @param requestToken
	 * @param content
	 */
	public void addSinaWeibo(String requestToken, String content) {

		// The StringBuilder only joins the API base and path. The text itself is posted as form
		// parameters, not appended to the URL.
		StringBuilder params = new StringBuilder();
		params.append("https://upload.api.weibo.com/2").append(
				"/statuses/update.json");
		String url = params.toString();
		Logger.d(TAG, "url:" + url);
		// 构建参数
		List<NameValuePair> params_list = new ArrayList<NameValuePair>();
		params_list.add(new BasicNameValuePair("access_token", requestToken));

		// The status text is URL-encoded as UTF-8 before it is stored as a pair value. If encoding
		// fails, the status pair is left out and the request is still sent with only the token.
		try {
			params_list.add(new BasicNameValuePair("status", URLEncoder.encode(
					content, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpParam param = new HttpParam(url, params_list,
				HttpParam.HTTP_METHOD_POST_UPLOAD);

		Response res = param.executeRequest();

		if (res != null) {

			// Only status 200 is acted on, and only by logging. Other codes fall into the empty
			// default and are dropped.
			switch (res.getHttpStatusCode()) {
			case 200:
				String json = res.getJson();

				Logger.d(TAG, "微博发布成功!" + json);
				break;
			default:

			}

		}
	}
	
	/**
	 * 新浪微博发送带图片新闻
	 * @param requestToken
	 * @param content
	 * @param picPath
	 */
	public void addPictureSinaWeibo(String requestToken, String content, String picPath) {
		
		// https://upload.api.weibo.com/2/statuses/upload.json
		StringBuilder params = new StringBuilder();
		params.append("https://upload.api.weibo.com/2").append("/statuses/upload.json");
		String url = params.toString();

		// 构建参数
		List<NameValuePair> params_list = new ArrayList<NameValuePair>();
		params_list.add(new BasicNameValuePair("access_token", requestToken));
		
		try {
			params_list.add(new BasicNameValuePair("status", URLEncoder.encode(content, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The pic value is the local file path as given. The POST_UPLOAD_FILE method is what marks
		// this request for HttpParam as one carrying a file.
		params_list.add(new BasicNameValuePair("pic", picPath));
		
		HttpParam param = new HttpParam(url, params_list, HttpParam.HTTP_METHOD_POST_UPLOAD_FILE);
		
		Response res = param.executeRequest();

        if (res != null) {

            switch (res.getHttpStatusCode()) {
            case 200:
                String json = res.getJson();

                Logger.d(TAG, "微博发布成功!" + json);
                break;
            default:

            }

        }
	}
	
	/**
	 * 腾讯微博发布不带图片微博
	 * @param requestToken
	 * @param openId
	 * @param appKey
	 * @param content
	 */
	public void addTencentWeibo(String requestToken, String openId,
			String appKey, String content) {

		StringBuilder params = new StringBuilder();
		params.append("https://open.t.qq.com/api").append("/t/add");
		String url = params.toString();
		Logger.d(TAG, "url:" + url);
		// 构建参数
		List<NameValuePair> params_list = new ArrayList<NameValuePair>();
		// Besides the token, these open.t.qq.com calls send the app key as oauth_consumer_key, the
		// openid, the device's local IP as clientip and oauth_version 2.a.
		params_list.add(new BasicNameValuePair("format", "json"));
		params_list.add(new BasicNameValuePair("access_token", requestToken));
		params_list.add(new BasicNameValuePair("oauth_consumer_key", appKey));
		params_list.add(new BasicNameValuePair("openid", openId));

		// A failure while encoding the IP only skips the clientip pair, and the remaining pairs
		// are still added.
		try {
			String ipString = WeiboHelpUtils.getLocalIpAddress();
			params_list.add(new BasicNameValuePair("clientip", URLEncoder.encode(ipString, "UTF-8")));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		params_list.add(new BasicNameValuePair("oauth_version", "2.a"));
		try {
			params_list.add(new BasicNameValuePair("content", URLEncoder.encode(
					content, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpParam param = new HttpParam(url, params_list,
				HttpParam.HTTP_METHOD_POST_UPLOAD);

		Response res = param.executeRequest();

		if (res != null) {

			switch (res.getHttpStatusCode()) {
			case 200:
				String json = res.getJson();

				Logger.d(TAG, "微博发布成功!" + json);
				break;
			default:

			}

		}

	}
	
	/**
     * 腾讯微博发布带图片微博
     * 
     * @param requestToken
     * @param openId
     * @param appKey
     * @param content
     * @param picPath
     */
    public void addPictureTencentWeibo(String requestToken, String openId,
            String appKey, String content,String picPath) {

        // https://open.t.qq.com/api/t/add_pic

        StringBuilder params = new StringBuilder();
        params.append("https://open.t.qq.com/api").append("/t/add_pic");
        String url = params.toString();

        // 构建参数
        List<NameValuePair> params_list = new ArrayList<NameValuePair>();
        params_list.add(new BasicNameValuePair("format", "json"));
        params_list.add(new BasicNameValuePair("access_token", requestToken));
        params_list.add(new BasicNameValuePair("oauth_consumer_key", appKey));
        params_list.add(new BasicNameValuePair("openid", openId));
        // Unlike addTencentWeibo, clientip and content are stored here without URL encoding.
        String ipString = WeiboHelpUtils.getLocalIpAddress();
        params_list.add(new BasicNameValuePair("clientip", ipString));
        params_list.add(new BasicNameValuePair("oauth_version", "2.a"));
        params_list.add(new BasicNameValuePair("content", content));
        params_list.add(new BasicNameValuePair("pic", picPath));
       

        HttpParam param = new HttpParam(url, params_list,
                HttpParam.HTTP_METHOD_POST_UPLOAD_FILE);

        Response res = param.executeRequest();

        if (res != null) {
            String json = res.getJson();

            switch (res.getHttpStatusCode()) {
            case 200:
                Logger.d(TAG, "微博发布成功!" + json);
              
                break;
            // This is the one publishing method that logs a non-200 response, together with its
            // body and status code.
            default:
                Logger.d(TAG, "微博发布失败!" + json+ " 错误代码:"+res.getHttpStatusCode());
                break;
            }

        }

    }
    
    /**
     * Returns the page of statuses parsed from the friends timeline, or null when no response
     * arrives or the status is not 200. The token and page number go in the URL query of a GET
     * request, and pageNum is appended as given with no range check.
     */
    public ArrayList<Status> getSinaFriendsWeibo(String requestToken, int pageNum) {
        String params = "?access_token=" + requestToken + "&page=" + pageNum;

        ArrayList<Status> statusList = null;
        String url = "https://upload.api.weibo.com/2" + "/statuses/friends_timeline.json" + params;

        HttpParam param = new HttpParam(url, HttpParam.HTTP_METHOD_GET);

        Response res = param.executeRequest();

        if (res != null) {

            switch (res.getHttpStatusCode()) {
            case 200:
                String json = res.getJson();
                statusList = StatusJson.getSinaStatus(json);

                Logger.d(TAG, "微博获取成功!" + json);

                break;
            default:

            }

        }
        return statusList;

    }
}

/*
 * Exchanges an OAuth2 authorization code for an access token at api.weibo.com or open.t.qq.com and
 * returns the result as a Token. Each method puts every parameter into the URL query, runs the
 * request with HttpParam.executeRequest, then branches on the HTTP status. A 200 body is turned
 * into token fields, and any other status yields a Token carrying only an exception text with the
 * code and body. Callers must tell three outcomes apart: null, a Token with an exception set, and
 * a filled Token.
 */
package com.weibo.execution;

import com.weibo.http.HttpParam;
import com.weibo.json.UserJson;
import com.weibo.model.Response;
import com.weibo.model.Token;
import com.weibo.utils.Logger;

/**
 * 微博第三方授权
 */
public class LoginExec {

    private static final String TAG = LoginExec.class.getSimpleName();

    /**
     * 根据请求得到的请求CODE到获取请求TOKEN
     * @param appKey
     * @param appSecret
     * @param callBackUrl
     * @param requestCode
     * @return
     */
    public Token sinaLoginUser(String appKey, String appSecret, String callBackUrl, String requestCode) {

        // Stays null when the code is null or empty or no Response comes back, so callers must
        // check for null before reading the token.
        Token token = null;

        if (requestCode != null && !requestCode.equals("")) {
            String params = "?client_id=" + appKey + "&client_secret=" + appSecret + 
                    "&grant_type=authorization_code&" + "redirect_uri=" + callBackUrl + "&code=" + requestCode;
            
            String url = "https://api.weibo.com/oauth2/access_token" + params;

            // The parameters travel only in the URL query. HttpParam gets no separate parameter
            // list here, just the POST_UPLOAD method.
            HttpParam param = new HttpParam(url, HttpParam.HTTP_METHOD_POST_UPLOAD);
            Response res = param.executeRequest();

            if (res != null) {

                String json = res.getJson();
                switch (res.getHttpStatusCode()) {
                case 200:
                    // Parsing the JSON body is left to UserJson.getSinaRequestToken, and whatever
                    // it returns, null included, becomes the result.
                    token = UserJson.getSinaRequestToken(json);
                    Logger.d(TAG, "token:" + token);
                    break;
                default:
                    token = new Token();
                    token.setException("httpCode:" + res.getHttpStatusCode() + " json:" + json);
                }

            }
        }
        return token;
    }

    /**
     * 根据请求得到的请求CODE到获取请求TOKEN
     * @param appKey
     * @param appSecret
     * @param callBackUrl
     * @param requestCode
     * @return
     */
    public Token tencentLoginUser(String appKey, String appSecret, String callBackUrl, String requestCode) {

        Token token = null;

        try {
            if (requestCode != null && !requestCode.equals("")) {

                String params = "?client_id=" + appKey + "&client_secret=" + appSecret + 
                        "&grant_type=authorization_code&" + "redirect_uri=" + callBackUrl + "&code=" + requestCode;
                
                String url = "https://open.t.qq.com/cgi-bin/oauth2/access_token" + params;

                HttpParam param = new HttpParam(url, HttpParam.HTTP_METHOD_GET);
                Response res = param.executeRequest();

                if (res != null) {

                    String json = res.getJson();
                    switch (res.getHttpStatusCode()) {
                    case 200:                       
                        // These defaults are what gets logged when the body lacks access_token=.
                        // expiresIn also stays 0 when its number cannot be parsed.
                        String requestToken = "";
                        long expiresIn = 0;
                        String refreshToken = "";
                        // The body is form-encoded, not JSON: each value is cut out between its
                        // key and the next key, skipping the key lengths 13, 12 and 15. For
                        // example, access_token=abc&expires_in=604800&refresh_token=def&name=x
                        // yields abc, 604800 and def. The keys must appear in this order with
                        // &name= after the refresh token, otherwise substring throws and the outer
                        // catch takes over. A 200 body without access_token= leaves the token
                        // null.
                        if (json.contains("access_token=")) {
                            token = new Token();
                            requestToken = json
                                    .substring(json.indexOf("access_token=") + 13, json.indexOf("&expires_in="));
                            try {
                                expiresIn = Long.parseLong(json.substring(json.indexOf("&expires_in=") + 12,
                                        json.indexOf("&refresh_token=")));
                            } catch (Exception e) {
                            }
                            refreshToken = json.substring(json.indexOf("&refresh_token=") + 15,
                                    json.indexOf("&name="));

                           
                            token.setRequestToken(requestToken);
                            token.setExpiresIn(expiresIn);
                            token.setRefreshToken(refreshToken);

                        }
                        
                        // tokens are secrets, so only whether one was received is logged
                        Logger.d(TAG, "requestToken:" + (requestToken.length() > 0 ? "***" : ""));
                        Logger.d(TAG, "expiresIn:" + expiresIn);
                        Logger.d(TAG, "refreshToken:" + (refreshToken.length() > 0 ? "***" : ""));
                        break;
                    default:
                        token = new Token();
                        token.setException("httpCode:" + res.getHttpStatusCode() + " json:" + json);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, whether from the request or from the parsing above, replaces the
            // token being built with one that carries only the exception text.
            token = new Token();
            token.setException("exception:" + e);
        }
        return token;
    }
}

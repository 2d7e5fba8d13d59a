package com.weibo.http;

import com.weibo.model.Response;

/**
 * HTTP Task completed callback interface
 * 
 */
public interface HttpTaskCallback {
    /**
     * HTTP Task completed callback
     * 
     * @param response
     *                HTTP response.
     */
    public void onCompleted(Response response);

    /**
     * HTTP Task cancelled callback
     * 
     */
    public void onCancelled();

    /**
     * HTTP Task exception occured callback
     * 
     * @param ex
     */
    public void onException(Exception ex);
}

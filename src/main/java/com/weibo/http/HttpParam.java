/*
 * Builds one Apache HttpClient request from a URL, an integer method code and either a JSON string
 * or a list of name/value pairs, for HttpTaskTimely.executeRequest to send. The constructor fixes
 * the method code and body source; getHttpRequest later switches on the code to pick the request
 * class, headers and body encoding. Nothing is built until getHttpRequest is called, and each call
 * returns a new request object.
 */
package com.weibo.http;

import com.weibo.utils.Logger;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpParam extends HttpTaskTimely {
	/**
	 * HTTP请求方式：<br>
	 * HTTP_METHOD_GET - GET请求<br>
	 * HTTP_METHOD_POST - POST请求
	 */
	public static final int HTTP_METHOD_GET = 0;
	public static final int HTTP_METHOD_POST = 1;
	public static final int HTTP_METHOD_POST_UPLOAD = 2;
	/**
	 * No case in getHttpRequest handles this code, so a request made with it reaches the default
	 * branch.
	 */
	public static final int HTTP_METHOD_REGISTER_POST = 3;
	public static final int HTTP_METHOD_PUT = 4;
	public static final int HTTP_METHOD_DELETE = 5;
	public static final int HTTP_METHOD_POST_UPLOAD_FILE = 6;
	private static final String TAG = HttpParam.class.getSimpleName();

	private int mHTTPMethod = HTTP_METHOD_GET;
	private String mUrl = null;
	/**
	 * Read only by the two form-style upload codes; the JSON codes ignore it.
	 */
	private List<NameValuePair> mParamList;
	/**
	 * Body for the POST and PUT codes; GET, DELETE and the upload codes never read it.
	 */
	private String mJson;

	/**
	 * Leaves both body sources null, so it suits GET and DELETE, which send no body.
	 */
	public HttpParam(String url, int httpMethod) {
		this.mUrl = url;
		this.mHTTPMethod = httpMethod;
	}

	public HttpParam(String url, String json, int httpMethod) {
		this.mUrl = url;
		this.mHTTPMethod = httpMethod;
		mJson = json;
	}

	/**
	 * The only constructor that passes a callback to the base class; the others leave it null.
	 */
	public HttpParam(String url, String json, int httpMethod,
			HttpTaskCallback taskCallback) {
		super(taskCallback, TAG);
		this.mUrl = url;
		mJson = json;
		this.mHTTPMethod = httpMethod;
	}

	public HttpParam(String url, List<NameValuePair> paramList, int httpMethod) {
		this.mUrl = url;
		this.mHTTPMethod = httpMethod;
		this.mParamList = paramList;
	}

	@Override
	public HttpRequestBase getHttpRequest() {
		HttpRequestBase httpRequest = null;
		switch (mHTTPMethod) {
		case HTTP_METHOD_GET:
			HttpGet httpGet = new HttpGet(mUrl);
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Content-type", "application/json");
			httpRequest = httpGet;
			break;
		case HTTP_METHOD_POST_UPLOAD:
			HttpPost httpReqUpLoad = new HttpPost(mUrl);
			httpReqUpLoad.addHeader("Accept", "application/json");
			httpReqUpLoad.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			try {
				StringBuilder stringBuilder = new StringBuilder("");
				// Joins the pairs in list order as name=value, separated by '&' with no trailing
				// separator, using names and values as given: pairs (a,1),(b,2) give "a=1&b=2"; a
				// null or empty list gives an empty body.
				if (mParamList != null && mParamList.size() > 0) {
					for (int i = 0; i < mParamList.size(); i++) {
						String name = mParamList.get(i).getName();
						String value = mParamList.get(i).getValue();
						stringBuilder.append(name
								+ "="
								+ value
								+ (i != mParamList.size() - 1 ? "&" : ""));
					}
				}
				StringEntity entity = new StringEntity(
						stringBuilder.toString(), "UTF-8");
				httpReqUpLoad.setEntity(entity);
			} catch (Exception e) {
				Logger.e(TAG, "HTTP_METHOD_POST_UPLOAD error", e);
				e.printStackTrace();
			}
			httpRequest = httpReqUpLoad;
			break;
		case HTTP_METHOD_POST:
			HttpPost httpReq = new HttpPost(mUrl);
			httpReq.addHeader("Accept", "application/json");
			httpReq.addHeader("Content-type", "application/json");

			try {
				// If building the entity throws, the error is only logged and the POST is returned
				// with no body.
				StringEntity entity = new StringEntity(mJson, "UTF-8");
				httpReq.setEntity(entity);
			} catch (Exception e) {
				Logger.e("AddUser", "getHttpRequest error");
				e.printStackTrace();
			}
			httpRequest = httpReq;
			break;
		case HTTP_METHOD_POST_UPLOAD_FILE:
			HttpPost httpReqUpLoadFile = new HttpPost(mUrl);
			httpReqUpLoadFile.addHeader("Accept", "application/json");
			// The boundary named in this header must equal the "-" passed to MultipartEntity
			// below, or the server cannot split the parts.
			httpReqUpLoadFile.addHeader("Content-Type",
					"multipart/form-data;boundary=-");

			try {
				MultipartEntity multiEntity = new MultipartEntity(
						HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
				StringBody para = null;
				// A null list throws here inside the try, so the request is returned without an
				// entity.
				for (NameValuePair nameValuePair : mParamList) {
					para = new StringBody(nameValuePair.getValue(),
							Charset.forName("UTF-8"));
					// A "pic" pair whose file exists is sent only as a file part, under the same
					// name and with FileBody's own content type, application/octet-stream; every
					// other pair goes as a text part.
					File f = new File(nameValuePair.getValue());
					if ("pic".equals(nameValuePair.getName()) && f.exists()) {
						FileBody fp = new FileBody(f);
						multiEntity.addPart(nameValuePair.getName(), fp);
					} else {
						multiEntity.addPart(nameValuePair.getName(), para);
					}
				}
				httpReqUpLoadFile.setEntity(multiEntity);
			} catch (Exception e) {
				Logger.e(TAG, "HTTP_METHOD_POST_UPLOAD_FILE error", e);
				e.printStackTrace();
			}
			httpRequest = httpReqUpLoadFile;
			break;
		case HTTP_METHOD_PUT:
			HttpPut httpPut = new HttpPut(mUrl);
			httpPut.addHeader("Accept", "application/json");
			httpPut.addHeader("Content-type", "application/json");
			try {
				StringEntity entity = new StringEntity(mJson, "UTF-8");
				httpPut.setEntity(entity);
			} catch (Exception e) {
				Logger.e("AddUser", "getHttpRequest error");
				e.printStackTrace();
			}
			httpRequest = httpPut;
			break;
		case HTTP_METHOD_DELETE:
			Logger.d(TAG, "HTTP_METHOD_DELETE");
			// DELETE, like GET, carries only the URL and headers.
			HttpDelete httpDelete = new HttpDelete(mUrl);
			httpDelete.addHeader("Accept", "application/json");
			httpDelete.addHeader("Content-type", "application/json");
			httpRequest = httpDelete;
			break;
		default:
			// Unknown method codes return null; executeRequest then fails on execute and returns
			// null.
			break;
		}
		return httpRequest;
	}

}

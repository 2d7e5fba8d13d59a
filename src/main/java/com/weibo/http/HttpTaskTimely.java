/*
 * Runs one blocking HTTP exchange on the calling thread: executeRequest builds a fresh client,
 * asks the subclass for its request through getHttpRequest, executes it and turns the reply into a
 * Response holding the status code and body text. The client's connection manager is shut down
 * when each call ends, so no client is reused across calls. setCancel may be called from another
 * thread to shut that manager down early.
 */
package com.weibo.http;

import com.weibo.model.Response;
import com.weibo.utils.Logger;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP task independent with THREAD design
 * 
 */
public abstract class HttpTaskTimely {

	protected static final String TAG = HttpTaskTimely.class.getSimpleName();
	/**
	 * Replaced on every initHttpClient call and shut down in executeRequest's finally block.
	 */
	protected HttpClient mHttpClient;
	protected HttpParams mHttpParams;
	protected HttpTaskCallback mCallback = null;
	protected boolean mCancel = false;
	protected HttpRequestBase mHttpReq;

	public HttpTaskTimely() {
	}

	public HttpTaskTimely(HttpTaskCallback taskCallback, String tag) {
		this.mCallback = taskCallback;
	}

	/**
	 * execute http request, and the result encapsulated in {@link Response}
	 * 
	 * @return {@link Response} object
	 */
	public Response executeRequest() {
		Logger.i(TAG, "run thread id == " + Thread.currentThread().getId());
		Response response = null;
		HttpResponse httpResponse = null;
		// Any failure in building, sending or parsing is logged and yields null, so callers must
		// treat null as an error.
		try {
			initHttpClient();
			mHttpReq = getHttpRequest();
			// Execute the HTTP request
			httpResponse = mHttpClient.execute(mHttpReq);
			response = parseHttpResponse(httpResponse);
		} catch (Exception ex) {
			Logger.e(TAG, "executeRequest error:" + ex.toString());
		} finally {
			if (mHttpClient != null) {
				// Releases the connections of this call's client; the next executeRequest builds a
				// new one in initHttpClient.
				mHttpClient.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	/**
	 * create the HTTP client, falling back to a default client on failure
	 */
	protected void initHttpClient() {
		SSLSocketFactory sf = null;
		SchemeRegistry registry = null;

		try {
			sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();

			// Both timeouts are in milliseconds: 20 seconds to connect and 20 seconds of read
			// silence before the call fails.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			HttpClientParams.setRedirecting(params, true);
			String userAgent = "";
			HttpProtocolParams.setUserAgent(params, userAgent);

			registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// Plain http uses port 80 and https port 443 through the SSL factory with
			// browser-compatible hostname checks.
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			mHttpClient = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			// The fallback client has none of the timeouts, buffer size or redirect settings
			// above.
			mHttpClient = new DefaultHttpClient();
		}
	}

	/**
	 * construct and return the HttpRequestBase object
	 * 
	 * @return HttpRequestBase
	 */
	public abstract HttpRequestBase getHttpRequest();

	/**
	 * set cancel flag
	 * 
	 * @param cancel
	 */
	public synchronized void setCancel(boolean cancel) {
		this.mCancel = cancel;
		// The shutdown below makes an execute in progress on this client fail, so executeRequest
		// logs the error and returns null.
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * parse the Response object to get the parameters
	 * 
	 * @param httpResponse
	 *            Response object
	 * @return parsed Response object with parameters
	 */
	protected Response parseHttpResponse(HttpResponse httpResponse) {
		Response response = null;
		if (httpResponse == null) {
			Logger.e(TAG, "parseHttpResponse null httpResponse occur ");
			return response;
		}
		response = new Response();
		int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		response.setHttpStatusCode(httpStatusCode);
		HttpEntity httpEntity = httpResponse.getEntity();
		String json;
		String s;
		BufferedReader bfReader;
		try {
			if (httpEntity != null) {
				StringBuilder sb = new StringBuilder();
				// Decoded with the platform default charset, not any charset from the reply
				// headers.
				bfReader = new BufferedReader(new InputStreamReader(httpEntity
						.getContent()));
				// Lines are appended with no separator, so line breaks are dropped: a body of "{",
				// "\"a\":1", "}" on three lines becomes {"a":1}.
				s = bfReader.readLine();
				while (s != null) {
					sb.append(s);
					s = bfReader.readLine();
				}
				json = sb.toString();
				response.setJson(json);
			}
			Logger.i(TAG, "parseHttpResponse json == " + response.getJson());
		} catch (Exception ex) {
			Logger.e(TAG, "exception  " + ex.toString());
			ex.printStackTrace();
		}
		return response;
	}
}

/*
 * Calls one operation of a SOAP web service through ksoap2, either on its own thread with the
 * outcome passed to an HttpTaskCallback, or synchronously through GetResponse. Both paths build a
 * request from the namespace and method name fields, add each map entry as a named parameter, wrap
 * it in a .NET-style envelope and post it to the endpoint URL. The namespace, endpoint and method
 * name are shared fields, so setMethodName and the parameter map must be set before start() or
 * GetResponse is called.
 */
package com.zalsania.magazine.net.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * http访问方法的封装
 */
public class HttpTaskTimely extends Thread {
	private String mNameSpace = "http://magazine.example/";
	private String mMethodName;
	private String mEndPoint = "https://api.magazine.example/MoblieService.asmx";
	/**
	 * 接收服务端返回的值
	 */
	public String mReturnStr = null;
	/**
	 * 要输入的键值对
	 */
	private HashMap<String, String> newMap = null;

	private HttpTaskCallback mHttpTaskCallback = null;

	/**
	 * The callback is stored as given; run() calls it on the worker thread without a null check.
	 */
	public HttpTaskTimely(HttpTaskCallback httpTaskCallback) {
		mHttpTaskCallback = httpTaskCallback;
	}

	@Override
	public void run() {
		try {
			// The SOAP action is the namespace string with the method name appended, e.g. method
			// GetList gives the namespace followed directly by GetList.
			String soapAction = mNameSpace + mMethodName;
			SoapObject rpc = new SoapObject(mNameSpace, mMethodName);

			// newMap is only created by getNewMap or setNewMap; if neither was called, the null
			// map throws here and the error reaches onException.
			for (Iterator<Entry<String, String>> iterator = newMap.entrySet()
					.iterator(); iterator.hasNext();) {
				Entry<String, String> element = iterator.next();
				rpc.addProperty(element.getKey().toString(), element.getValue());
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			HttpTransportSE ht = new HttpTransportSE(mEndPoint);
			ht.debug = true;
			ht.call(soapAction, envelope);

			// The cast expects a single primitive reply; any other response type throws
			// ClassCastException, which, like network failures, goes to onException instead of
			// onCompleted.
			SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();
			String result = soapPrimitive.toString();
			// onCompleted runs on this worker thread, not on the thread that called start().
			mHttpTaskCallback.onCompleted(result);

		} catch (Exception e) {
			mHttpTaskCallback.onException(e);
		}

	}

	/*
	 * 邮箱验证程序
	 */
	public boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}

	/**
	 * 组装SoapObject,通过 methodName 调用网络方法， paramsMap为网络方法的参数，以键值对放置
	 * 
	 * @return 服务端返回的soap数据，请求失败时返回null
	 */
	public SoapPrimitive GetResponse(HashMap<String, String> paramsMap) {
		// Unlike run(), this blocks the caller and uses paramsMap rather than newMap; a null or
		// empty map sends the call with no parameters, and any failure is printed and yields null.
		SoapPrimitive object = null;
		String action = mNameSpace + mMethodName;
		System.out.println("............."+action);
		SoapObject rpc = new SoapObject(mNameSpace, mMethodName);
		if (paramsMap != null && !paramsMap.isEmpty()) {
			for (Iterator<?> iterator = paramsMap.entrySet().iterator(); iterator
					.hasNext();) {
				Entry<String, String> element = (Entry<String, String>) iterator
						.next();
				rpc.addProperty(element.getKey().toString(), element.getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(mEndPoint);
		ht.debug = true;
		try {
			ht.call(action, envelope);
			object = (SoapPrimitive) envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public String getEndPoint() {
		return mEndPoint;
	}

	public void setEndPoint(String endPoint) {
		this.mEndPoint = endPoint;
	}

	public String getNameSpace() {
		return mNameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.mNameSpace = nameSpace;
	}

	public String getMethodName() {
		return mMethodName;
	}

	public void setMethodName(String methodName) {
		this.mMethodName = methodName;
	}

	/**
	 * Creates the map on first use so callers can fill it in place before start().
	 */
	public HashMap<String, String> getNewMap() {
		if (newMap == null) {
			newMap = new HashMap<String, String>();
		}
		return newMap;
	}

	public void setNewMap(HashMap<String, String> newMap) {
		this.newMap = newMap;
	}

}

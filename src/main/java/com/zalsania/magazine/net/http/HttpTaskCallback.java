package com.zalsania.magazine.net.http;

/**
 * 网络请求结果的回调
 */
public interface HttpTaskCallback {
	/**
	 * 请求完成后回调.
	 * 
	 * @param result
	 *            服务器返回的数据
	 */
	void onCompleted(String result);

	/**
	 * 请求被取消时回调.
	 */
	void onCancelled();
	/**
	 * 
	 * @param exception <pre>
	 * 请求发生异常时回调.<br>
	 * 异常判断：<br>
	 * instanceof ConnectTimeoutException //网络链接超时<br>
	 * instanceof SocketTimeoutException//读取数据超时<br>
	 * instanceof SocketException//一般是网络完全中断<br>
	 * instanceof UnknownHostException//无法访问网络，一般是网络没打开或者没连接上<br>
	 * </pre>
	 */
	void onException(Exception exception);
	
}

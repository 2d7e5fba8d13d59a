/*
 * Reports two server operations to a Handler. The version check posts 10 with the version code and
 * download path from the first Items entry. The download streams the APK to INSTALL_APK_PATH on
 * its own thread, posts 13 each time the whole percent changes, then posts 14 on success or 15 on
 * any failure. A failed or unreadable version check is only logged and sends nothing.
 */
package com.zalsania.magazine.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.net.http.HttpTaskCallback;
import com.zalsania.magazine.net.http.HttpTaskTimely;
import com.zalsania.magazine.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本接口: 10 服务器版本, 13 下载进度, 14 下载完成, 15 下载失败
 */
public class VersionExec {

	private static final String TAG = VersionExec.class.getSimpleName();

	/**
	 * 获取服务器上的当前版本和下载地址
	 */
	public void execServerVersion(final Handler handler, String channelCode) {
		HttpTaskTimely httpTask = new HttpTaskTimely(new HttpTaskCallback() {
			@Override
			public void onCompleted(String result) {
				try {
					JSONObject version = new JSONObject(result).getJSONArray("Items").getJSONObject(0);
					Message message = handler.obtainMessage(10);
					Bundle bundle = new Bundle();
					bundle.putString("server_version_code", version.getString("Version"));
					bundle.putString("server_version_down_path", version.getString("DownPath"));
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (Exception e) {
					Logger.e(TAG, "unreadable version: " + result);
				}
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onException(Exception exception) {
				Logger.e(TAG, "version check failed: " + exception);
			}
		});
		httpTask.setMethodName("GetServerVersion");
		httpTask.getNewMap().put("channelCode", channelCode);
		httpTask.start();
	}

	/**
	 * 下载安装包到INSTALL_APK_PATH
	 */
	public void execDownLoadAPK(Context context, final Handler handler, final String downloadPath) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadPath).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					// getContentLength is -1 when the server sends no length. Progress then stays
					// at 0, so only the first progress message is sent.
					long totalSize = conn.getContentLength();
					File apkFile = new File(PathCommonDefines.INSTALL_APK_PATH);
					// The folder may not exist yet, so mkdirs creates it before the file is
					// opened.
					apkFile.getParentFile().mkdirs();
					InputStream input = conn.getInputStream();
					OutputStream output = new FileOutputStream(apkFile);
					byte[] buffer = new byte[8192];
					long currentSize = 0;
					int lastProgress = -1;
					int len;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
						currentSize += len;
						double progress = totalSize > 0 ? currentSize * 100.0 / totalSize : 0;
						// 每增加1%发送一次进度
						if ((int) progress != lastProgress) {
							lastProgress = (int) progress;
							sendProgress(handler, progress, currentSize, totalSize);
						}
					}
					output.close();
					input.close();
					conn.disconnect();
					// 14 is sent only after both streams are closed, so the file is complete when
					// the handler sees it.
					handler.sendEmptyMessage(14);
				} catch (Exception e) {
					Logger.e(TAG, "download failed: " + e);
					handler.sendEmptyMessage(15);
				}
			}
		}.start();
	}

	private void sendProgress(Handler handler, double progress, long currentSize, long totalSize) {
		Message message = handler.obtainMessage(13);
		Bundle bundle = new Bundle();
		bundle.putDouble("current_file_progress", progress);
		// Sizes are sent in megabytes: 5,242,880 bytes becomes 5.0, and an unknown length gives a
		// total just below zero.
		bundle.putDouble("current_file_size", currentSize / 1024.0 / 1024.0);
		bundle.putDouble("total_file_size", totalSize / 1024.0 / 1024.0);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}

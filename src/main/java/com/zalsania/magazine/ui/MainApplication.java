/*
 * Supplies app-wide helpers: a channel value read from manifest meta-data, and one lazily created
 * ImageDownloader shared by all callers. A download first tags the ImageView with its URL, then
 * either decodes the cached file named after the URL's hashCode on the calling thread, or hands
 * the fetch to a three-thread pool. The pool thread saves the response to a .tmp file, decodes it,
 * renames it into the cache and posts the bitmap to the main looper. There showBitmap sets it only
 * if the view's tag still equals that URL.
 */
package com.zalsania.magazine.ui;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainApplication extends Application {

	private static final String TAG = MainApplication.class.getSimpleName();

	private ImageDownloader mImageDownloader = null;

	/**
	 * 得到渠道号(清单文件中的UMENG_CHANNEL)
	 */
	public String getChannelCode(Activity activity) {
		// Returns "" when there is no meta-data bundle, when the key is missing, or when the
		// package lookup fails; other values come back through toString.
		try {
			ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				Object channel = applicationInfo.metaData.get("UMENG_CHANNEL");
				return channel != null ? channel.toString() : "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, e.getMessage());
		}
		return "";
	}

	/**
	 * 全应用共用的图片下载器
	 */
	public synchronized ImageDownloader getImageDownloader() {
		// The method is synchronized, so two threads calling at once cannot each create a
		// downloader with its own thread pool.
		if (mImageDownloader == null) {
			mImageDownloader = new ImageDownloader();
		}
		return mImageDownloader;
	}

	/**
	 * 图片下载器: 先读PHOTOCACHE_FOLDER中的缓存,没有则在后台下载,存入缓存后在UI线程显示
	 */
	public static class ImageDownloader {

		private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
		private Handler mHandler = new Handler(Looper.getMainLooper());

		public void download(final String url, final ImageView imageView, int defaultImage) {
			if (url == null || url.trim().length() == 0 || imageView == null) {
				return;
			}
			// hashCode may be negative, so a name such as "-42.png" is possible.
			final File cacheFile = new File(PathCommonDefines.PHOTOCACHE_FOLDER, url.hashCode() + ".png");
			// The tag is set before any load, so a view that is reused for another URL rejects the
			// late result for this one.
			imageView.setTag(url);
			if (cacheFile.exists()) {
				// A cache hit is decoded synchronously; if decoding gives null, the view is left
				// unchanged and no download is tried.
				showBitmap(imageView, url, BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
				return;
			}
			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = downloadToCache(url, cacheFile);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showBitmap(imageView, url, bitmap);
						}
					});
				}
			});
		}

		// 只有ImageView仍然显示这个url时才设置图片
		private void showBitmap(ImageView imageView, String url, Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}

		private Bitmap downloadToCache(String url, File cacheFile) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any status other than 200 returns null before a file is created.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				cacheFile.getParentFile().mkdirs();
				// The renamed file only ever exists after a successful decode, and download trusts
				// cacheFile.exists() alone.
				File tempFile = new File(cacheFile.getPath() + ".tmp");
				InputStream input = conn.getInputStream();
				OutputStream output = new FileOutputStream(tempFile);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				output.close();
				input.close();
				conn.disconnect();
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				if (bitmap == null) {
					tempFile.delete();
					return null;
				}
				tempFile.renameTo(cacheFile);
				return bitmap;
			} catch (Exception e) {
				Logger.e(TAG, "download " + url + ": " + e);
				return null;
			}
		}
	}
}

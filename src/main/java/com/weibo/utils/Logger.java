/*
 * Static pass-throughs to android.util.Log. The error variants wrap msg in String.valueOf, so a
 * null message is logged as the text null.
 */
package com.weibo.utils;

import android.util.Log;

/**
 * 日志输出,统一写到android.util.Log
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, String.valueOf(msg), throwable);
	}
}

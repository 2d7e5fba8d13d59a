/*
 * A process-wide singleton that remembers every registered WebSettings and pushes the static
 * textSize to them. Callers change textSize and then call update to apply it to all registered
 * views.
 */
package com.zalsania.magazine.utils;

import android.webkit.WebSettings;

import java.util.ArrayList;

/**
 * 所有文章WebView共用的字体设置
 */
public class BrowserSettings {

	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;

	private static BrowserSettings sInstance = null;

	private ArrayList<WebSettings> mWebSettingsList = new ArrayList<WebSettings>();

	public static synchronized BrowserSettings getInstance() {
		if (sInstance == null) {
			sInstance = new BrowserSettings();
		}
		return sInstance;
	}

	public void addObserver(WebSettings webSettings) {
		mWebSettingsList.add(webSettings);
		// A newly registered view takes the current size at once, without waiting for the next
		// update.
		webSettings.setTextSize(textSize);
	}

	// 把当前字体大小应用到每个已添加的WebView
	public void update() {
		for (WebSettings webSettings : mWebSettingsList) {
			webSettings.setTextSize(textSize);
		}
	}
}

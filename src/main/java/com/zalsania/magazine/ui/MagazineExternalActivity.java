/*
 * Shows the page named by the external_url extra in a WebView with JavaScript enabled, keeps link
 * taps inside it, and applies the stored night-mode brightness on each resume.
 */
package com.zalsania.magazine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 外部网页: 文章原文和商品页
 */
public class MagazineExternalActivity extends Activity {

	private WebView mExternalWebView = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//定位错误类型,便于调试修复!
		MobclickAgent.onError(this);
		setContentView(R.layout.magazine_external_activity);

		mExternalWebView = (WebView) findViewById(R.id.wvExternal);
		mExternalWebView.getSettings().setJavaScriptEnabled(true);
		//链接在本页面内打开
		mExternalWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true alone would cancel the navigation, so the URL is loaded here
				// first; this keeps links in this WebView instead of handing them to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		mExternalWebView.loadUrl(getIntent().getStringExtra("external_url"));

		//返回
		findViewById(R.id.imgGoBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		//设置屏幕是否变暗
		mHelperUtils.setScreenBrightness(getWindow(), mSharedPreferenceUtils.getIsNightModel(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

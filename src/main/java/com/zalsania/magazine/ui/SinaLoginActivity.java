/*
 * Shows the authorization page in a JavaScript-enabled WebView and watches its navigations for the
 * redirect URI. When the redirect arrives, login takes the code query parameter and exchanges it
 * on a new thread through LoginExec. The result goes back to the UI thread: on success the login
 * flag, request token and user id are saved to preferences and the screen closes; otherwise a
 * failure toast is shown. onResume also applies night-mode brightness.
 */
package com.zalsania.magazine.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.weibo.execution.LoginExec;
import com.weibo.model.Token;
import com.weibo.utils.SinaWeiboAPI;

/**
 * 新浪微博授权登录: 授权页跳转到回调地址后,用其中的code换取token
 */
public class SinaLoginActivity extends Activity {

	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
	public static final String SINA_REDIRECT_URI = "http://api.magazine.example/sina_callback";

	private Context mContext = this;
	private LoginExec mLoginExec = new LoginExec();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private boolean mIsLogging = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.weibo_login_activity);

		WebView loginWebView = (WebView) findViewById(R.id.wvLoginWeibo);
		loginWebView.getSettings().setJavaScriptEnabled(true);
		loginWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a prefix match, so the redirect with its query string matches; returning
				// true stops the WebView from loading the callback page itself.
				if (url.startsWith(SINA_REDIRECT_URI)) {
					// getQueryParameter gives null when the redirect has no code, and that null is
					// passed on unchanged.
					login(Uri.parse(url).getQueryParameter("code"));
					return true;
				}
				return false;
			}
		});
		loginWebView.loadUrl(SinaWeiboAPI.OAUTH_SERVER_ADDRESS + SinaWeiboAPI.GET_AUTHORIZE + "?client_id="
				+ SINA_APP_KEY + "&redirect_uri=" + SINA_REDIRECT_URI + "&response_type=code");
	}

	// 用code换取token,成功后保存登录信息并关闭
	private void login(final String code) {
		// mIsLogging is only touched on the UI thread. It drops repeated redirects while an
		// exchange is running, and it is cleared before the result is checked, so a failed attempt
		// can be retried.
		if (mIsLogging) {
			return;
		}
		mIsLogging = true;
		new Thread() {
			@Override
			public void run() {
				final Token token = mLoginExec.sinaLoginUser(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URI, code);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mIsLogging = false;
						// Success needs all three: a token, no exception recorded in it, and a
						// non-null request token.
						if (token != null && token.getException() == null && token.getRequestToken() != null) {
							mSharedPreferenceUtils.setSinaIsLogin(mContext, true);
							mSharedPreferenceUtils.setSinaLastRequestToken(mContext, token.getRequestToken());
							mSharedPreferenceUtils.setSinaLastUserID(mContext, token.getWeiboUserId());
							new HelperUtils().showToast(mContext, "登录成功");
							finish();
						} else {
							new HelperUtils().showToast(mContext, "登录失败");
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		//设置屏幕是否变暗
		new HelperUtils().setScreenBrightness(getWindow(), mSharedPreferenceUtils.getIsNightModel(mContext));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

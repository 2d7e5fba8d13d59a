package com.adsmogo.adapters.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports the ad as shown once its page has finished loading.
 */
class AdWebViewClient extends WebViewClient
{
  private final WeiQianAPIAdapter adapter;

  AdWebViewClient(WeiQianAPIAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // This runs on every finished page load, so a page that navigates again reports success again.
    this.adapter.notifyResult(true, view);
  }
}

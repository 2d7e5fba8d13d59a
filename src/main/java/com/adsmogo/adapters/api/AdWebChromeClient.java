package com.adsmogo.adapters.api;

import android.webkit.WebChromeClient;

/**
 * The ad's WebView needs a chrome client for its page's scripts; nothing else is changed.
 */
class AdWebChromeClient extends WebChromeClient
{
}

/*
 * Shows one ad network's ads in a WebView. handle reads the WebView user-agent string and the
 * screen density, sizes a 320 by 48 slot in pixels, then schedules a LoadAdTask with no delay on
 * the layout's scheduler. parseAd turns a JSON response into a WeiQian holder, loadAd draws that
 * holder in a new WebView according to its type, and notifyResult reports success or failure to
 * the core listener. The layout and its activity are held by references that can come back null,
 * so each entry point returns early when either is gone. widthPx and heightPx are written in
 * handle and read by notifyResult, so a success reported before handle runs carries sizes of zero.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.WeiQian;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiQianAPIAdapter extends AdsMogoAdapter
{
  /**
   * Request pattern with twelve %s slots, filled in order by String.format; the slot size is fixed
   * inside it at 320 by 48.
   */
  static String adUrlTemplate = "http://s2s.adwaken.cn:8090/wqs2s/getad?dev=%s&key=%s&as=%s&pf=Android&pkg=%s&sw=320&sh=48&exm=true&IP=%s&ac=%s&sr=%s&ct=%s&mf=%s&md=%s&imei=%s&imsi=%s";
  /**
   * Parsed ad that loadAd draws; when it is null, loadAd reports failure.
   */
  WeiQian adData;
  /**
   * Slot size in device pixels, set in handle and truncated to int in notifyResult.
   */
  private double widthPx;
  private double heightPx;
  private double density;
  /**
   * URL-encoded user-agent string set by handle; empty until then.
   */
  String userAgent = "";
  /**
   * WebView built by the latest loadAd; clearCache clears it and drops the reference.
   */
  private WebView webView;

  /**
   * Runs once when the class loads and puts key 10056 with value true into the factory's loaded
   * map.
   */
  static
  {
    L.v("WeiQian API Loaded", "Version:100");

    AdsMogoAdapterFactory.getLoadedMap().put(10056, true);
  }

  public WeiQianAPIAdapter(AdsMogoLayout layout, Ration ration)
  {
    super(layout, ration);
    L.v("AdsMOGO SDK", "WeiQianAPIAdapter start");
  }

  /**
   * Reads only the first element of ads and returns null when that array is empty or the type is
   * html; a text ad also takes headline and body. clickUrl is optional: a missing key becomes
   * empty, and an empty value is not stored. Any other missing key or bad value is caught, its
   * trace printed, and the holder filled so far is returned, so the result can have only some
   * fields set.
   */
  static WeiQian parseAd(JSONObject response)
  {
    WeiQian weiQian = new WeiQian();
    try
    {
      JSONArray ads = response.getJSONArray("ads");
      if (ads.length() <= 0) {
        return null;
      }
      JSONObject ad = ads.getJSONObject(0);
      String type = ad.getString("type");
      weiQian.setType(type);
      if ("text".equals(type)) {
        weiQian.setHeadline(ad.getString("headline"));
        weiQian.setBody(ad.getString("body"));
      } else if ("html".equals(type)) {
        // html ads are not supported
        return null;
      }
      String clickUrl;
      try
      {
        clickUrl = ad.getString("clickUrl");
      }
      catch (Exception e)
      {
        clickUrl = "";
      }
      if ((clickUrl != null) && (!clickUrl.equals(""))) {
        weiQian.setClickUrl(clickUrl);
      }
      weiQian.setUrl(ad.getString("url"));
      // Later beacons of the same type overwrite earlier ones, so the last view URL and the last
      // click URL win; other beacon types are ignored.
      JSONArray beacons = ad.getJSONArray("beacons");
      int count = beacons.length();
      for (int i = 0; i < count; i++)
      {
        JSONObject beacon = beacons.getJSONObject(i);
        String beaconType = beacon.getString("type");
        if (beaconType.equals("view")) {
          weiQian.setBeaconsViewUrl(beacon.getString("url"));
        } else if (beaconType.equals("click")) {
          weiQian.setBeaconsClickUrl(beacon.getString("url"));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // a partially parsed ad is still returned
    return weiQian;
  }

  /**
   * The result is dropped without a callback when the layout or activity is gone, the activity is
   * finishing, or no core listener is set. On success the sizes are cast to int, so a width of
   * 479.9 is passed as 479.
   */
  final void notifyResult(boolean success, ViewGroup adView)
  {
    AdsMogoLayout layout = this.adMogoLayoutReference.get();
    if (layout == null) {
      return;
    }
    Activity activity = layout.activityReference.get();
    if ((activity == null) || (activity.isFinishing()) || (this.adsMogoCoreListener == null)) {
      return;
    }
    if (!success)
    {
      this.adsMogoCoreListener.requestAdFail(adView);
      return;
    }
    this.adsMogoCoreListener.requestAdSuccess(adView, 56, (int)this.widthPx, (int)this.heightPx);
  }

  /**
   * Encodes as UTF-8 form data, so a space becomes a plus sign; UTF-8 is always supported by Java,
   * and the raw value is returned only if the encoder throws.
   */
  static String urlEncode(String value)
  {
    try
    {
      return URLEncoder.encode(value, "utf-8");
    }
    catch (UnsupportedEncodingException e) {}
    return value;
  }

  /**
   * Escapes markup characters before a value goes into the HTML templates; null stays null, which
   * String.format prints as the text null.
   */
  private static String htmlEscape(String value)
  {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  /**
   * Builds a new WebView on every call with JavaScript on. A null holder or an empty type reports
   * failure before anything loads. The text and image types are drawn from local HTML templates
   * with escaped fields, using the url field as the image source. Any other type loads url
   * directly as a page. The clients and the touch listener are attached after the load call.
   */
  public final void loadAd()
  {
    AdsMogoLayout layout = this.adMogoLayoutReference.get();
    if (layout == null) {
      return;
    }
    Activity activity = layout.activityReference.get();
    if (activity == null) {
      return;
    }
    this.webView = new WebView(activity);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    // The WebView is already built at this point, so on failure it stays in the field until
    // clearCache.
    if (this.adData == null)
    {
      notifyResult(false, null);
      return;
    }
    String type = this.adData.getType();
    if ((type == null) || (type.equals("")))
    {
      notifyResult(false, null);
      return;
    }
    if (type.equals("text"))
    {
      String html = String.format("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style><div style='width:320dpx;height:48dpx; '><img style='width:42dpx;height:42dpx;float:left;padding:3px;' src='%s'><div style='height:50dpx;' ><p>%s</p><p>%s</p></div></div>", htmlEscape(this.adData.getUrl()), htmlEscape(this.adData.getHeadline()), htmlEscape(this.adData.getBody()));
      this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    else if (type.equals("image"))
    {
      String html = String.format("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='320' height='50' src='%s'></img>", htmlEscape(this.adData.getUrl()));
      this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    else
    {
      // Covers every type other than text or image.
      this.webView.loadUrl(this.adData.getUrl());
    }
    this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    this.webView.setWebViewClient(new AdWebViewClient(this));
    this.webView.setWebChromeClient(new AdWebChromeClient());
    this.webView.setOnTouchListener(new AdTouchListener(this));
  }

  /**
   * clearView blanks the current content; nulling the field lets a later loadAd start from a new
   * view.
   */
  @Override
  public void clearCache()
  {
    if (this.webView != null)
    {
      this.webView.clearView();
      this.webView = null;
    }
  }

  /**
   * Returns the ration as it is; no click-through is opened here.
   */
  @Override
  public Ration click()
  {
    return getRation();
  }

  @Override
  public void finish()
  {
  }

  @Override
  public void handle()
  {
    AdsMogoLayout layout = this.adMogoLayoutReference.get();
    if (layout == null)
      return;
    Activity activity = layout.activityReference.get();
    if (activity == null) {
      return;
    }
    WebView probeWebView = new WebView(activity);
    String userAgentString = activity == null ? "" : probeWebView.getSettings().getUserAgentString();
    // Released at once, so no WebView keeps the Activity after the string is read.
    probeWebView.destroy();
    // Encoded once here so it can go straight into a query string.
    this.userAgent = urlEncode(userAgentString);
    this.density = AdsMogoScreenCalc.getDensity(activity);
    this.heightPx = AdsMogoScreenCalc.convertToScreenPixels(48, this.density);
    this.widthPx = AdsMogoScreenCalc.convertToScreenPixels(320, this.density);
    layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
    // Zero delay, so the load task runs as soon as the scheduler can take it.
    layout.scheduler.schedule(new LoadAdTask(this, getRation()), 0L, TimeUnit.SECONDS);
  }
}

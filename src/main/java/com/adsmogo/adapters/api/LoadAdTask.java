/*
 * Builds the ad request from device, screen and app details and fetches the reply over HTTP on the
 * calling thread. It parses the reply into the adapter's adData, then posts loadAd to the
 * activity's UI thread, or notifyResult(false, null) on any failure. If the layout or its activity
 * is no longer available, it ends without reporting anything.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches one ad for the adapter off the UI thread, then has the adapter show it on the UI thread.
 */
class LoadAdTask implements Runnable
{
  private final WeiQianAPIAdapter adapter;
  private final Ration ration;

  LoadAdTask(WeiQianAPIAdapter adapter, Ration ration)
  {
    this.adapter = adapter;
    this.ration = ration;
  }

  public void run()
  {
    AdsMogoLayout layout = this.adapter.adMogoLayoutReference.get();
    if (layout == null) {
      return;
    }
    final Activity activity = layout.activityReference.get();
    if (activity == null) {
      return;
    }
    try
    {
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      // Arguments fill adUrlTemplate in order. The network type is always sent as wifi and several
      // fields as empty strings; a 1080 by 1920 screen is sent as 1080x1920.
      String url = String.format(WeiQianAPIAdapter.adUrlTemplate,
          WeiQianAPIAdapter.urlEncode(Build.DEVICE), WeiQianAPIAdapter.urlEncode(this.ration.key),
          this.adapter.userAgent, WeiQianAPIAdapter.urlEncode(activity.getPackageName()), "", "wifi",
          metrics.widthPixels + "x" + metrics.heightPixels, "", WeiQianAPIAdapter.urlEncode(Build.MANUFACTURER),
          WeiQianAPIAdapter.urlEncode(Build.MODEL), "", "");
      HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
      conn.setConnectTimeout(20000);
      conn.setReadTimeout(20000);
      // A non-200 status becomes an exception so the catch reports failure.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new Exception("HTTP " + conn.getResponseCode());
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
      StringBuilder body = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        body.append(line);
      }
      reader.close();
      // adData is set on this thread before loadAd is posted, so loadAd finds it on the UI thread.
      this.adapter.adData = WeiQianAPIAdapter.parseAd(new JSONObject(body.toString()));
      activity.runOnUiThread(new Runnable() {
        public void run() {
          LoadAdTask.this.adapter.loadAd();
        }
      });
    }
    catch (Exception e)
    {
      activity.runOnUiThread(new Runnable() {
        public void run() {
          LoadAdTask.this.adapter.notifyResult(false, null);
        }
      });
    }
  }
}

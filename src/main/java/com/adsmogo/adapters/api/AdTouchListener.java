/*
 * Turns a finger lift on the ad view into a click by opening the ad's click URL in another
 * activity and firing its click beacon in the background, both read from the adapter's current
 * adData.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A tap on the ad opens its click URL in the browser and calls its click beacon.
 */
class AdTouchListener implements View.OnTouchListener
{
  private final WeiQianAPIAdapter adapter;

  AdTouchListener(WeiQianAPIAdapter adapter)
  {
    this.adapter = adapter;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    // Every event returns true, including ACTION_DOWN, so the whole gesture is consumed and its
    // ACTION_UP reaches this listener; with no adData loaded a tap does nothing.
    if ((event.getAction() != MotionEvent.ACTION_UP) || (this.adapter.adData == null)) {
      return true;
    }
    String clickUrl = this.adapter.adData.getClickUrl();
    if (clickUrl != null)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      view.getContext().startActivity(intent);
    }
    final String beaconUrl = this.adapter.adData.getBeaconsClickUrl();
    if (beaconUrl != null) {
      new Thread() {
        public void run() {
          try {
            HttpURLConnection conn = (HttpURLConnection)new URL(beaconUrl).openConnection();
            // Reading the response code sends the request; any failure is dropped.
            conn.getResponseCode();
            conn.disconnect();
          } catch (Exception e) {
          }
        }
      }.start();
    }
    return true;
  }
}

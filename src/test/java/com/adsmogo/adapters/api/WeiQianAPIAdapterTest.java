/*
 * Checks WeiQianAPIAdapter at two levels: parseAd directly on JSON, and the full path through an
 * AdsMogoLayout host whose ad answers come from StandIn. In the full path the tests read the
 * adapter's webView field by reflection and drive its WebViewClient and touch listener by hand.
 * Results stores each host callback as a string in arrival order.
 */
package com.adsmogo.adapters.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoCoreListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.WeiQian;
import com.zalsania.magazine.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeiQianAPIAdapterTest {

    @Test
    public void parseAdReadsTextAdsAndDropsHtmlAndEmptyAnswers() throws Exception {
        // Two view beacons are given, and the later one (v2) is the one expected; the click beacon
        // comes from its own entry.
        WeiQian text = WeiQianAPIAdapter.parseAd(new JSONObject("{\"ads\":[{\"type\":\"text\",\"headline\":\"H\","
                + "\"body\":\"B\",\"url\":\"http://a/i.png\",\"clickUrl\":\"http://a/c\",\"beacons\":["
                + "{\"type\":\"view\",\"url\":\"http://a/v1\"},{\"type\":\"click\",\"url\":\"http://a/k\"},"
                + "{\"type\":\"view\",\"url\":\"http://a/v2\"}]}]}"));
        assertEquals("text", text.getType());
        assertEquals("H", text.getHeadline());
        assertEquals("B", text.getBody());
        assertEquals("http://a/i.png", text.getUrl());
        assertEquals("http://a/c", text.getClickUrl());
        assertEquals("http://a/k", text.getBeaconsClickUrl());
        assertEquals("http://a/v2", text.getBeaconsViewUrl());

        // A missing clickUrl gives null rather than an error, and an empty beacons array is
        // accepted.
        WeiQian noClick = WeiQianAPIAdapter.parseAd(new JSONObject(
                "{\"ads\":[{\"type\":\"image\",\"url\":\"http://a/i.png\",\"beacons\":[]}]}"));
        assertNull(noClick.getClickUrl());
        assertEquals("http://a/i.png", noClick.getUrl());

        // An html-type ad and an empty ads array both give null.
        assertNull(WeiQianAPIAdapter.parseAd(new JSONObject("{\"ads\":[{\"type\":\"html\",\"url\":\"x\"}]}")));
        assertNull(WeiQianAPIAdapter.parseAd(new JSONObject("{\"ads\":[]}")));
    }

    @Test
    public void hostLoadsATextAdReportsItsSizeAndOpensItOnTouch() throws Exception {
        StandIn.waitUntilUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();
        // The Ration key chooses what comes back: "text" gives a text ad here, and "" in
        // noAdReportsFailure gives a failure.
        final WeiQianAPIAdapter adapter = (WeiQianAPIAdapter) new AdsMogoLayout(activity)
                .requestAd(new Ration(10056, "text"), results);
        // The ad arrives asynchronously, and webView stays null until the adapter has built it.
        StandIn.waitFor(() -> webView(adapter) != null);
        WebView webView = webView(adapter);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>春季新品上市</p><p>全场彩妆八折</p>"));

        // The shadow WebView does not load pages, so the test fires onPageFinished itself, then
        // expects success with ad type 56 and size 320x48.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals("success 56 320x48", results.get(0));

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch should open the click URL with ACTION_VIEW and send the click beacon,
        // which StandIn records.
        shadowOf(webView).getOnTouchListener().onTouch(webView,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://s2s.adwaken.cn:8090/wqs2s/click?key=text", browser.getDataString());
        // The beacon is sent in the background, so the recorded beacons are polled until "click"
        // appears.
        StandIn.waitFor(() -> StandIn.get("http://s2s.adwaken.cn:8090/standin/beacons").contains("click"));
    }

    @Test
    public void noAdReportsFailure() throws Exception {
        StandIn.waitUntilUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();
        new AdsMogoLayout(activity).requestAd(new Ration(10056, ""), results);
        // The failure is reported asynchronously, so the test waits for exactly one report before
        // checking it.
        StandIn.waitFor(() -> results.size() == 1);
        assertEquals("fail", results.get(0));
    }

    static WebView webView(WeiQianAPIAdapter adapter) throws Exception {
        Field field = WeiQianAPIAdapter.class.getDeclaredField("webView");
        // setAccessible lets the field be read whatever its declared visibility.
        field.setAccessible(true);
        return (WebView) field.get(adapter);
    }

    /** What the adapter reported to the host. */
    static class Results extends ArrayList<String> implements AdsMogoCoreListener {
        @Override
        public void requestAdSuccess(ViewGroup adView, int adType, int width, int height) {
            // Each callback appends one string, for example "success 56 320x48", so the tests
            // compare reports by position.
            add("success " + adType + " " + width + "x" + height);
        }

        @Override
        public void requestAdFail(ViewGroup adView) {
            add("fail");
        }
    }
}

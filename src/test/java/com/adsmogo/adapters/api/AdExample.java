package com.adsmogo.adapters.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.zalsania.magazine.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: the AdsMogo host stand-in loads WeiQianAPIAdapter for a text, an image and a url ad from
 * the ad stand-in and prints what each shows and what the adapter reports.
 * Run it with: mvn -q test -Dtest=AdExample (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void showAds() throws Exception {
        StandIn.waitUntilUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder out = new StringBuilder("\n==== WeiQian ads ====\n");
        for (String key : new String[] {"text", "image", "url"}) {
            WeiQianAPIAdapterTest.Results results = new WeiQianAPIAdapterTest.Results();
            // The cast relies on requestAd returning a WeiQianAPIAdapter for this Ration.
            final WeiQianAPIAdapter adapter = (WeiQianAPIAdapter) new AdsMogoLayout(activity)
                    .requestAd(new Ration(10056, key), results);
            // The adapter builds its WebView later, so the loop polls until the private field is
            // set.
            StandIn.waitFor(() -> WeiQianAPIAdapterTest.webView(adapter) != null);
            WebView webView = WeiQianAPIAdapterTest.webView(adapter);
            out.append(key).append(" ad: ");
            if (adapter.adData.getHeadline() != null) {
                out.append(adapter.adData.getHeadline()).append(" / ").append(adapter.adData.getBody()).append("; ");
            }
            // An ad rendered from html goes through loadDataWithBaseURL. Otherwise the last loaded
            // url is printed.
            out.append(shadowOf(webView).getLastLoadDataWithBaseURL() != null ? "shows its html" : "loads "
                    + shadowOf(webView).getLastLoadedUrl());
            // The adapter reports to the listener only once the page has finished, so
            // results.get(0) is read after this call.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
            out.append("; reports ").append(results.get(0)).append('\n');
        }
        System.out.println(out);
    }
}

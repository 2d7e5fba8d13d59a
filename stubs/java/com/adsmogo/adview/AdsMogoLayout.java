/*
 * Stand-in for the AdsMogo ad SDK's ad layout, the host side: it creates the adapter for a ration,
 * calls handle() and passes the adapter's result to the listener. It shows nothing itself.
 */
package com.adsmogo.adview;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AdsMogoLayout {
    public final WeakReference<Activity> activityReference;
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public final ConfigCenter configCenter = new ConfigCenter();

    public AdsMogoLayout(Activity activity) {
        this.activityReference = new WeakReference<Activity>(activity);
    }

    /** Creates the adapter for this ration, lets it report to the listener and starts it. */
    public AdsMogoAdapter requestAd(Ration ration, AdsMogoCoreListener listener) throws Exception {
        AdsMogoAdapter adapter = AdsMogoAdapterFactory.getAdapter(this, ration);
        if (adapter == null) {
            listener.requestAdFail(null);
            return null;
        }
        adapter.setAdsMogoCoreListener(listener);
        adapter.handle();
        return adapter;
    }

    public static class ConfigCenter {
        public final ConfigDataList adsMogoConfigDataList = new ConfigDataList();
    }

    public static class ConfigDataList {
        private final ConfigData curConfigData = new ConfigData();

        public ConfigData getCurConfigData() {
            return curConfigData;
        }
    }

    public static class ConfigData {
        private String extra = "";

        public String getExtra() {
            return extra;
        }
    }
}

/*
 * Stand-in for the AdsMogo ad SDK: the host's part of loading an adapter. It creates the adapter
 * class registered for a ration's type and keeps the map that adapters fill when they load.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.util.HashMap;
import java.util.Map;

public class AdsMogoAdapterFactory {
    private static final Map<Integer, Boolean> loadedMap = new HashMap<Integer, Boolean>();
    private static final Map<Integer, String> adapterClasses = new HashMap<Integer, String>();

    static {
        adapterClasses.put(10056, "com.adsmogo.adapters.api.WeiQianAPIAdapter");
    }

    public static Map<Integer, Boolean> getLoadedMap() {
        return loadedMap;
    }

    public static AdsMogoAdapter getAdapter(AdsMogoLayout layout, Ration ration) throws Exception {
        String className = adapterClasses.get(ration.type);
        if (className == null) {
            return null;
        }
        Class<?> adapterClass = Class.forName(className);
        return (AdsMogoAdapter) adapterClass.getConstructor(AdsMogoLayout.class, Ration.class)
                .newInstance(layout, ration);
    }
}

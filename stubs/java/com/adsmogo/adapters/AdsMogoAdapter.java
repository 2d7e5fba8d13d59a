/*
 * Stand-in for the AdsMogo ad SDK (an ad service, not to be had here): the base class that the SDK
 * gives every network adapter, with only the members WeiQianAPIAdapter uses.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoCoreListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {
    public final WeakReference<AdsMogoLayout> adMogoLayoutReference;
    protected AdsMogoCoreListener adsMogoCoreListener;
    private final Ration ration;

    public AdsMogoAdapter(AdsMogoLayout layout, Ration ration) {
        this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(layout);
        this.ration = ration;
    }

    public void setAdsMogoCoreListener(AdsMogoCoreListener listener) {
        this.adsMogoCoreListener = listener;
    }

    public Ration getRation() {
        return ration;
    }

    public abstract void handle();

    public abstract void clearCache();

    public abstract Ration click();

    public abstract void finish();
}

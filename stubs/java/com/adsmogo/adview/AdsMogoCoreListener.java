/*
 * Stand-in for the AdsMogo ad SDK: how an adapter reports its result to the host.
 */
package com.adsmogo.adview;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {
    void requestAdSuccess(ViewGroup adView, int adType, int width, int height);

    void requestAdFail(ViewGroup adView);
}

/*
 * Stand-in for the AdsMogo ad SDK: dp to pixel arithmetic on the activity's display density.
 */
package com.adsmogo.util;

import android.app.Activity;

public class AdsMogoScreenCalc {

    public static double getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    public static int convertToScreenPixels(int dp, double density) {
        return (int) (dp * density);
    }
}

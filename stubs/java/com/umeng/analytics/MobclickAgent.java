/*
 * Stand-in for the Umeng analytics SDK (an analytics service, not to be had here): it records
 * nothing and sends nothing, so the activities' calls run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Empty in this stub, unlike Umeng's SDK, which records the session and errors.
     */
    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

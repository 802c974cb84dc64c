/*
 * Stand-in for com.appsflyer.AppsFlyerLib of the AppsFlyer SDK (its old static API), which is not
 * to be had here. It sends nothing: the launch is only written to the log.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Install and launch tracking, keyed by the app's AppsFlyer dev key.
 */
public class AppsFlyerLib {

    private static String appsFlyerKey;

    private AppsFlyerLib() {
    }

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    /** Records a launch of the app; nothing leaves the device. */
    public static void sendTracking(Context context) {
        Log.d("AppsFlyer", "launch of " + context.getPackageName() + " (key " + appsFlyerKey + ") not sent");
    }
}

/*
 * Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook Android SDK 4.x, which is
 * not to be had here. It sends nothing: app activation and deactivation are only written to the
 * log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Facebook app-event logging: here only the activate/deactivate calls of the app's screens.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName() + " (not sent)");
    }

    public static void deactivateApp(Context context) {
        Log.d("AppEventsLogger", "deactivateApp " + context.getPackageName() + " (not sent)");
    }
}

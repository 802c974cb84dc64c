/*
 * Stand-in for com.clevertap.android.sdk.SessionHandler of the CleverTap Android SDK 2.0.x
 * (not to be had here). The figures are counted on this device: visits and the previous visit's
 * start are kept in the app's preferences, screens are counted from activity resumes.
 */
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * CleverTapAPI.session: the current session (this process) and the visits before it.
 */
public class SessionHandler {

    private static final String PREFS = "clevertap_session";

    private final int sessionStart;
    private final int totalVisits;
    private final int previousVisitTime;
    private int screenCount;

    SessionHandler(Context appContext) {
        sessionStart = (int) (System.currentTimeMillis() / 1000);
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        previousVisitTime = prefs.getInt("lastSessionStart", 0);
        totalVisits = prefs.getInt("visits", 0) + 1;
        prefs.edit().putInt("visits", totalVisits).putInt("lastSessionStart", sessionStart).apply();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ScreenCounter());
        }
    }

    /** Seconds since this session started. */
    public int getTimeElapsed() {
        return (int) (System.currentTimeMillis() / 1000) - sessionStart;
    }

    /** Sessions on this device so far, this one included. */
    public int getTotalVisits() {
        return totalVisits;
    }

    /** Screens shown in this session. */
    public synchronized int getScreenCount() {
        return screenCount;
    }

    /** Start of the previous session in seconds since 1970, 0 if there was none. */
    public int getPreviousVisitTime() {
        return previousVisitTime;
    }

    private final class ScreenCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (SessionHandler.this) {
                screenCount++;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

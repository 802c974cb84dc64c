/*
 * Shows the splash layout, starts install tracking and reads whether this is the first launch.
 * After a one-second delay it hands off to NavigateRunnable, which reads isFirstTime and
 * preferences from this activity. onDestroy cancels the delayed post, so navigation never runs for
 * a destroyed activity. onResume and onDestroy also mark the app active and inactive for the event
 * logger.
 */
package com.velvivo.healthmobile.medicine.splashscreen.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;

public class SplashActivity extends Activity {

    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Package-private so NavigateRunnable can read it. It stays true until onCreate loads the
     * stored value.
     */
    boolean isFirstTime = true;
    SharedPreferences preferences;
    // Splash screen timer
    private static int splashDelay = 1000;
    private boolean initialized = false;
    private SharedPrefManager globals;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppsFlyerLib.setAppsFlyerKey(getResources().getString(R.string.apps_flyer_dev_key));
        AppsFlyerLib.sendTracking(getApplicationContext());
        initialized = true;


        globals = new SharedPrefManager();
        // Mode 0 is MODE_PRIVATE. A missing key yields true, so a fresh install counts as a first
        // launch.
        preferences = this.getSharedPreferences("isFirstTime", 0);
        isFirstTime = preferences.getBoolean("isFirstTime", true);

        handler.postDelayed(new NavigateRunnable(SplashActivity.this), splashDelay);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the
        // NavigateRunnable if the user leaves before the delay ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }


}

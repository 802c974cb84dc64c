/*
 * Runs after the splash delay and picks the next screen from the splash activity's isFirstTime
 * flag. On first launch it stores false for that flag in the activity's preferences and opens
 * ViewpagerActivity; otherwise it opens NewHomeScreenActivity. Either way the new screen starts in
 * a fresh task and the splash activity finishes, so Back does not return to it.
 */
package com.velvivo.healthmobile.medicine.splashscreen.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvivo.healthmobile.medicine.help.controller.ViewpagerActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

class NavigateRunnable implements Runnable {
    final SplashActivity activity;

    NavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFirstTime) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("isFirstTime", false);
            // Save the changes in SharedPreferences
            editor.commit();
            Intent splashIntent = new Intent(
                    activity,
                    ViewpagerActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK, and together they remove the
            // splash and any other activities already in the task.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(splashIntent);
            activity.finish();
        } else {
            Log.d(SplashActivity.TAG, "NewHomeScreenActivity==============================");

            Intent splashIntent = new Intent(activity, NewHomeScreenActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(splashIntent);
            activity.finish();
        }
    }
}

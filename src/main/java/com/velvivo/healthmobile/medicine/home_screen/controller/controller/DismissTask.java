/*
 * Timer task that fires on the Timer's background thread and hands the welcome-dialog dismissal to
 * the activity's UI thread through runOnUiThread.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import java.util.TimerTask;

class DismissTask extends TimerTask {

    DismissTask(NewHomeScreenActivity n) {
        homeActivity = n;
    }

    public void run() {
        homeActivity.runOnUiThread(new DismissRunnable(this));
    }
    final NewHomeScreenActivity homeActivity;
}

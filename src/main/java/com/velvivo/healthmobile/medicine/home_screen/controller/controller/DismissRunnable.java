/*
 * Runs on the UI thread, posted by DismissTask, and dismisses the home activity's welcome dialog.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

class DismissRunnable implements Runnable {

    DismissRunnable(DismissTask d) {
        timerTask = d;
    }

    public void run() {
        timerTask.homeActivity.welcomeDialog.dismiss();
    }
     final DismissTask timerTask;
}

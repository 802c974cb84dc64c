/*
 * Clears the home screen activity's backPressed flag when run.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

class ResetFlagRunnable implements Runnable{
    final NewHomeScreenActivity activity;
    ResetFlagRunnable(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressed = false;
    }
}

/*
 * Closes the activity's loading dialog if there is one and clears the reference, so running it
 * again, or with no dialog, does nothing.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

class DismissProgressRunnable implements Runnable{
    final NewHomeScreenActivity activity;

    DismissProgressRunnable(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        if(activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }

    }
}

package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

class DismissProgressRunnable implements Runnable{
    final NewHomeScreenActivity activity;

    DismissProgressRunnable(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

    }
}

package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Update" button of the Version Update dialog: opens this app's page in the store app, or in the
 * browser when no store app is installed.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

    final NewHomeScreenActivity activity;
    UpdateClickListener(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

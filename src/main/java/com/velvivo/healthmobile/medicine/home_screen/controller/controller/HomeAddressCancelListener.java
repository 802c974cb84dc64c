/*
 * Cancel handler for the save-as-home prompt: it clears both the home and work flags and cancels
 * the dialog, leaving the search screen open.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;

class HomeAddressCancelListener implements DialogInterface.OnClickListener{
    final GeocodeAddressTask task;

    HomeAddressCancelListener(GeocodeAddressTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.homeClicked = false;
        task.activity.workClicked = false;
        dialog.cancel();
    }
}

/*
 * Cancel handler for the save-as-work prompt: it clears both the work and home flags and cancels
 * the dialog, leaving the search screen open.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;

class WorkAddressCancelListener implements DialogInterface.OnClickListener{
    final GeocodeAddressTask task;

    WorkAddressCancelListener(GeocodeAddressTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.workClicked = false;
        task.activity.homeClicked = false;
        dialog.cancel();
    }
}

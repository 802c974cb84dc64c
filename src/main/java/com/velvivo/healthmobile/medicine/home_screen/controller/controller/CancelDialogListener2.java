/*
 * Button handler that cancels its dialog on click; cancelling, unlike dismissing, also runs any
 * cancel listener attached to the dialog.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{

    final NewHomeScreenActivity activity;
    CancelDialogListener2(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

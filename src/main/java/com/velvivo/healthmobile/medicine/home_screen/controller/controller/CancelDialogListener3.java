/*
 * Dialog button handler that cancels the dialog it was clicked in, which also fires that dialog's
 * cancel listener if one is set.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener{

    final NewHomeScreenActivity activity;
    CancelDialogListener3(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

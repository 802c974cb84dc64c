/*
 * Closes both the delete confirmation and the action dialog it was built with, so cancelling
 * returns straight to the list.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CabinetActivity activity;
    final DialogInterface dialog;


    CancelDialogListener(CabinetActivity activity, DialogInterface dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        this.dialog.cancel();
    }
}

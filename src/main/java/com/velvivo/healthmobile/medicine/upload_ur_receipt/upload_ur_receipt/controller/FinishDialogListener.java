/*
 * Closes the success dialog and finishes the receipt screen when the dialog's OK button is
 * pressed.
 */
package com.velvivo.healthmobile.medicine.upload_ur_receipt.upload_ur_receipt.controller;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final upload_ur_receipt activity;

    FinishDialogListener(upload_ur_receipt activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}

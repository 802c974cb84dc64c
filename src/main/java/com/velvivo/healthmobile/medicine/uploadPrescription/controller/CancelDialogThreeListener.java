/*
 * Dialog button handler that only cancels its dialog, which dismisses it and fires any cancel
 * listener set on it; the stored activity is never read.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.content.DialogInterface;

class CancelDialogThreeListener implements DialogInterface.OnClickListener {
    final UploadPrescriptionActivity activity;

    CancelDialogThreeListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

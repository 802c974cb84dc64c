/*
 * Dialog button handler that only cancels its dialog, which dismisses it and fires any cancel
 * listener set on it; the stored activity is never read.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.content.DialogInterface;

class CancelDialogFourListener implements DialogInterface.OnClickListener {
    final UploadPrescriptionActivity activity;

    CancelDialogFourListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

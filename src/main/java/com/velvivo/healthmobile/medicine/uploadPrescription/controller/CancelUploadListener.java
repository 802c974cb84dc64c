/*
 * Dialog button handler that stops an upload in progress. It dismisses the activity's progress
 * dialog, then cancels and forgets its upload task, skipping each step when that field is null.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {
    final UploadPrescriptionActivity activity;

    CancelUploadListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        if (this.activity.uploadTask != null) {
            this.activity.uploadTask.cancel(true);
            // Clearing the field makes a repeated click skip the task step.
            this.activity.uploadTask = null;
        }
    }
}

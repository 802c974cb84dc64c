/*
 * Handles the progress dialog's Cancel button during a batch upload: it closes the dialog, cancels
 * the running task with interruption, and clears the field so that getUploader builds a new task
 * next time.
 */
package com.velvivo.healthmobile.medicine.upload_ur_receipt.upload_ur_receipt.controller;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {

    final upload_ur_receipt activity;

    CancelUploadListener(upload_ur_receipt activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.dismiss();
        if (activity.uploader != null) {
            activity.uploader.cancel(true);
            activity.uploader = null;
        }
    }
}

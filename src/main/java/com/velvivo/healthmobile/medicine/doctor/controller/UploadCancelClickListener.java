/*
 * Handles the Cancel button of the upload progress dialog: closes the dialog, then cancels and
 * drops the activity's current upload task so a later getUploadTask call builds a fresh one.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.content.DialogInterface;

class UploadCancelClickListener implements DialogInterface.OnClickListener {

    final SignaturePaintActivity activity;

    UploadCancelClickListener(final SignaturePaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.progressDialog.dismiss();
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
            activity.uploadTask = null;
        }
    }
}

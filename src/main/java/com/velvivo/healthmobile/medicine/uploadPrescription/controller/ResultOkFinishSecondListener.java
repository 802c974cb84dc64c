/*
 * Does the same as ResultOkFinishListener: it cancels the dialog, sets RESULT_OK with no data
 * intent, then finishes the UploadPrescriptionActivity, so its caller's onActivityResult sees
 * success.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.app.Activity;
import android.content.DialogInterface;

class ResultOkFinishSecondListener implements DialogInterface.OnClickListener {
    final UploadPrescriptionActivity activity;

    ResultOkFinishSecondListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.activity.setResult(Activity.RESULT_OK, null);
        this.activity.finish();
    }
}

/*
 * Dialog button handler that closes the dialog, sets RESULT_OK with no data intent on its
 * UploadPrescriptionActivity, and finishes it, so the activity that started it for a result sees
 * success.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.app.Activity;
import android.content.DialogInterface;

class ResultOkFinishListener implements DialogInterface.OnClickListener {
    final UploadPrescriptionActivity activity;

    ResultOkFinishListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The result must be set before finish for the caller to receive it.
        this.activity.setResult(Activity.RESULT_OK, null);
        this.activity.finish();
    }
}

/*
 * Cancel button for the upload: it closes the progress dialog if there is one and stops the
 * running medicine task with cancel(true).
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    UploadCancelListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (order.progressDialog != null)
            order.progressDialog.dismiss();
        if (order.medicineTask != null) {
            order.medicineTask.cancel(true);
            // Clearing the field lets later code tell that no task is running.
            order.medicineTask = null;
        }
    }
}

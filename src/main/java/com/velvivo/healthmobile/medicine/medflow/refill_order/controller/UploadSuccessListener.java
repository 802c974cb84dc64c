/*
 * Confirms a successful upload: the dialog is cancelled, the order screen returns result code -1,
 * which is RESULT_OK, with no data, and then finishes.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class UploadSuccessListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    UploadSuccessListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        order.setResult(-1, null);
        order.finish();
    }
}

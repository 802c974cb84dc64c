/*
 * Button handler for a processing error dialog; it cancels the dialog and changes nothing else on
 * the order screen.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class ProcessingErrorListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    ProcessingErrorListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

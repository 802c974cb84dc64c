/*
 * Button handler for a registration error dialog that only cancels it, leaving the order screen
 * state as it was.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class RegistrationErrorListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    RegistrationErrorListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

/*
 * Button handler for the connection error dialog; it only cancels the dialog and leaves the order
 * screen state untouched.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    ConnectionErrorListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

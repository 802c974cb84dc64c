/*
 * A second error dialog button handler with the same effect: the dialog is cancelled and no other
 * state changes.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class ErrorOkListener2 implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    ErrorOkListener2(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that declines activation: it only cancels the dialog, so no status change
 * request is sent.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class CancelActivateListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    CancelActivateListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

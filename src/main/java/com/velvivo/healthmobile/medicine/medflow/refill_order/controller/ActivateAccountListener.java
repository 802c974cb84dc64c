package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class ActivateAccountListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    ActivateAccountListener(MedicineOrderNew place1) {
        order = place1;
    }

    /**
     * Closes the dialog first, then asks the server to set the current member's status to active.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        order.changeUserStatus(order.userId, "A");
    }
}

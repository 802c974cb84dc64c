package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class ActivateAccountListener implements DialogInterface.OnClickListener {
    final MedicineOrderNew order;

    ActivateAccountListener(MedicineOrderNew place1) {
        order = place1;
    }

    /**
     * Closes the dialog first, then activates the account for the number currently in the mobile
     * field.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        order.activateAccount(order.mobileField.getText().toString(), order.accountInfo);
    }
}

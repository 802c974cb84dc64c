/*
 * Runs whenever the OTP dialog closes and, only when the back key set the shared state to 1,
 * clears the name and mobile fields and puts focus back on the name field.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class OtpDismissListener implements DialogInterface.OnDismissListener {
    final MedicineOrderNew order;

    OtpDismissListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        if (MedicineOrderNew.otpDialogState == 1) {
            order.nameEdit.setText("");
            order.nameEdit.requestFocus();
            order.mobileEdit.setText("");
        }
    }
}

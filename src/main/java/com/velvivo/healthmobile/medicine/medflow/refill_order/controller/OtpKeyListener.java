/*
 * Catches the back key on the OTP dialog, sets state 1 so the dismiss listener clears the form,
 * and closes the dialog.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OtpKeyListener implements DialogInterface.OnKeyListener {
    final MedicineOrderNew order;

    OtpKeyListener(MedicineOrderNew place1) {
        order = place1;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MedicineOrderNew.otpDialogState = 1;
            if (order.otpDialog.isShowing()) {
                order.otpDialog.dismiss();
            }
            // True consumes the key; key down and key up both reach here, and the isShowing check
            // avoids a second dismiss.
            return true;
        } else {
            return false;
        }

    }

}

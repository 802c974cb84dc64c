/*
 * Handles the OTP dialog's done button: a four-character code sets the shared dialog state to 2
 * and closes the dialog, while any other length shows a prompt.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

class OtpDoneListener implements View.OnClickListener {
    final MedicineOrderNew order;

    OtpDoneListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(View view) {
        try {
            AppPrefs.getString2(order, "id", "");
            AppPrefs.getString2(order, "status", "");
            if (order.otpEditText.getText().length() == 4) {
                // State 2 is set before dismissing so the dismiss listener sees it and keeps the
                // entered name and number.
                MedicineOrderNew.otpDialogState = 2;
                if (order.otpDialog.isShowing())
                    order.otpDialog.dismiss();
            } else {
                Toast.makeText(order, "Please enter valid OTP", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            Log.i("Exception", "Exception in book button click : "
                    + e.toString());
        }
    }
}

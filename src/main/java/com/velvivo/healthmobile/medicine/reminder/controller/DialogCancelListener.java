/*
 * Dialog button handler that only cancels the dialog it belongs to; the stored activity reference
 * is not read when the button is pressed.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final RefillActivity activity;

    DialogCancelListener(RefillActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

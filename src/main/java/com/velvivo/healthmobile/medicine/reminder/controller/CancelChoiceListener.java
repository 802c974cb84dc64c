/*
 * Dialog button handler that only cancels the dialog it belongs to; the stored fragment reference
 * is not read when the button is pressed.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

class CancelChoiceListener implements DialogInterface.OnClickListener {

    final ReminderFragment fragment;

    CancelChoiceListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

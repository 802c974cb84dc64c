/*
 * Confirmation button handler that cancels both the dialog it was clicked in and a second dialog
 * given at construction, closing two stacked dialogs together.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

class ConfirmCancelListener implements android.content.DialogInterface.OnClickListener
{
    final ReminderFragment fragment;
    final DialogInterface dialog;
    ConfirmCancelListener(ReminderFragment fragment, DialogInterface dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.dialog.cancel();
    }
}

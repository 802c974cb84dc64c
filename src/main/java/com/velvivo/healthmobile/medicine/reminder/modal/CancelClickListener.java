/*
 * Handles the snooze dialog's cancel button. It reports -1 to the dialog's listener and closes the
 * dialog, and it does nothing when no listener is set.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SnoozeDialogFragment dialog;

    CancelClickListener(SnoozeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelected(-1);
            dialog.dismiss();
        }
    }
}

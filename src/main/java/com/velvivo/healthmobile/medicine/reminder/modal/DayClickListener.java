/*
 * Turns a tap on a snooze row into a choice. The row position indexes the dialog's snoozeOptions,
 * so with the default options position 1 reports 15 to the listener before the dialog closes.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.View;
import android.widget.AdapterView;

class DayClickListener implements AdapterView.OnItemClickListener {
    final SnoozeDialogFragment dialog;

    DayClickListener(SnoozeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null) {
            dialog.listener.onSelected(dialog.snoozeOptions[position]);
            dialog.dismiss();
        }
    }
}

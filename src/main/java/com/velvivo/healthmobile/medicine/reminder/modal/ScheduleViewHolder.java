/*
 * Caches a checkbox and a time label view, keeping a reference to the SnoozeDialogFragment that
 * owns them.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.widget.CheckBox;
import android.widget.TextView;

class ScheduleViewHolder {
    final SnoozeDialogFragment owner;

    ScheduleViewHolder(SnoozeDialogFragment owner) {
        this.owner = owner;
    }

    CheckBox checkBox;
    TextView timeText;
}

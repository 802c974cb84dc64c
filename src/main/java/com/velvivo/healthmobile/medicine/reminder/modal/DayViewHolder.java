/*
 * Caches a day row's text and checkbox views, stored as the row view's tag.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.widget.CheckBox;
import android.widget.TextView;

class DayViewHolder {
    final DaysDialog dialog;
    TextView dayText;
    CheckBox dayCheck;

    DayViewHolder(DaysDialog dialog) {
        this.dialog = dialog;
    }
}

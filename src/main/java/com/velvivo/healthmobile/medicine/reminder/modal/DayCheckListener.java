/*
 * Keeps one row's checkbox state in its DayItem: each change writes the new checked value into the
 * dialog's dayItems at the row's fixed position.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.widget.CompoundButton;

class DayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DaysAdapter adapter;
    final int position;

    DayCheckListener(DaysAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        adapter.dialog.dayItems.get(position).selected = b;
    }
}

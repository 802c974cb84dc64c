/*
 * Opens a time picker for a tapped reminder-time row, seeded with that row's time and reporting
 * back to the fragment.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.reminder.modal.ReminderTime;
import com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment;

class ItemPickerClickListener implements AdapterView.OnItemClickListener {

    final ReminderFragment fragment;

    ItemPickerClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ReminderTime time = (ReminderTime) adapterView.getItemAtPosition(position);

        // Marks on the fragment that an existing row, and which one, is being edited; set before
        // the picker is shown so the flags are in place whenever it reports back.
        fragment.editingTime = true;
        fragment.editingPosition = position;

        TimePickerDialogFragment.newInstanceWithTime(fragment, time.getCalendar())
                .show(fragment.getFragmentManager(), ReminderFragment.TAG);
    }
}

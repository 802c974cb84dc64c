/*
 * Removes the reminder-time row whose control was clicked from the fragment's time list, then
 * refreshes the list.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.reminder.modal.ReminderTime;
import com.velvivo.healthmobile.medicine.reminder.modal.TimeQuantityAdapter;

class RemoveItemClickListener implements View.OnClickListener {

    final ReminderFragment fragment;

    RemoveItemClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getPositionForView maps the clicked child view to its row; it gives INVALID_POSITION if
        // the view is no longer in the list, and then nothing is removed.
        int position = fragment.getTimeList().getPositionForView(view);
        TimeQuantityAdapter adapter = (TimeQuantityAdapter) fragment.getTimeList().getAdapter();

        if (position != AdapterView.INVALID_POSITION) {
            ReminderTime time = adapter.getItemAt(position);
            adapter.remove(time);
            // Without this call the list would keep drawing the removed row.
            adapter.notifyDataSetChanged();
        }
    }
}

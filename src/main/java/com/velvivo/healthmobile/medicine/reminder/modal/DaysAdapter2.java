/*
 * Feeds the snooze dialog's list with one row per entry in its snoozeOptions array. It reads the
 * array from the dialog on every call, so the count and the items always match it.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

class DaysAdapter2 extends BaseAdapter {
    final SnoozeDialogFragment dialog;

    DaysAdapter2(SnoozeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.snoozeOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return dialog.snoozeOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(dialog.getActivity());
        ScheduleViewHolder holder;
        // A row is inflated only once and its child views are cached in a holder stored as the
        // view tag. Recycled rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.day_cell, null);
            holder = new ScheduleViewHolder(dialog);
            convertView.setTag(holder);
            holder.timeText = (TextView) convertView.findViewById(R.id.daysText);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxDays);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        // With the default options, position 2 renders "Snooze for 30 min".
        holder.timeText.setText("Snooze for " + dialog.snoozeOptions[position] + " min");
        // INVISIBLE rather than GONE keeps the space the checkbox takes in the row, so the text
        // stays where the layout places it while the box is hidden.
        holder.checkBox.setVisibility(View.INVISIBLE);
        return convertView;
    }
}

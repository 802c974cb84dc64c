/*
 * Feeds the days dialog's list. Each row shows one entry of the dialog's dayItems and reuses
 * recycled row views through a DayViewHolder kept in the view's tag. Each row also gets a fresh
 * DayCheckListener bound to its position, so ticks write back into the same list.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

class DaysAdapter extends BaseAdapter {
    final DaysDialog dialog;

    DaysAdapter(DaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.dayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.dayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(dialog.getActivity());
        DayViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.day_cell, null);
            holder = new DayViewHolder(dialog);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }

        holder.dayText = convertView.findViewById(R.id.daysText);
        holder.dayCheck = convertView.findViewById(R.id.checkboxDays);

        DayItem dayItem = (DayItem) dialog.dayItems.get(position);
        holder.dayText.setText(dayItem.getLabel());
        // The listener is replaced before setChecked because a recycled row still carries the
        // previous row's listener; setting the check first would write this row's state into that
        // other item.
        holder.dayCheck.setOnCheckedChangeListener(new DayCheckListener(this, position));
        holder.dayCheck.setChecked(dayItem.selected);

        return convertView;
    }
}

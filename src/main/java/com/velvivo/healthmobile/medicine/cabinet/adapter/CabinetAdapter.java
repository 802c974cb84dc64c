/*
 * Turns each MedicineReminder of the cabinet list into a cell_cabinet_medicine row showing the
 * name, the dose with its composition, a date range and a tinted shape icon. The date range is
 * built from the stored start and end millisecond strings, and the shape and tint are looked up in
 * ReminderFragment's static tables. Recycled rows keep their four views in a CabinetViewHolder
 * tag, so findViewById runs only once for each inflated row.
 */
package com.velvivo.healthmobile.medicine.cabinet.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The medicines of the medicine cabinet: the shape in its colour and the name, the period of the
 * reminders and the strength.
 */
public class CabinetAdapter extends ArrayAdapter<MedicineReminder> {

    private final LayoutInflater inflater;

    public CabinetAdapter(Context context, int resource, ArrayList<MedicineReminder> medicines) {
        super(context, resource, medicines);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinetViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_cabinet_medicine, parent, false);
            holder = new CabinetViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cabinetIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.cabinetName);
            holder.timeView = (TextView) convertView.findViewById(R.id.cabinetTime);
            holder.dosageView = (TextView) convertView.findViewById(R.id.cabinetDosage);
            convertView.setTag(holder);
        } else {
            holder = (CabinetViewHolder) convertView.getTag();
        }

        MedicineReminder medicine = getItem(position);
        holder.nameView.setText(medicine.getMedicineName());
        // DecimalFormat "0.##" drops trailing zeros and keeps at most two decimals, so 2.0 shows
        // as "2" and 2.5 as "2.5". A null composition leaves only the trailing space.
        holder.dosageView.setText(new DecimalFormat("0.##").format(medicine.getDose()) + " "
                + (medicine.getComposition() != null ? medicine.getComposition() : ""));

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy");
        String period = "";
        // Start and end are used only when they are all digits, read as epoch milliseconds. A
        // null, empty or non-numeric start leaves the period empty, and an end is shown only after
        // a valid start.
        if (medicine.getStartTime() != null && medicine.getStartTime().matches("[0-9]+")) {
            period = "From " + dayFormat.format(new Date(Long.parseLong(medicine.getStartTime())));
            if (medicine.getEndTime() != null && medicine.getEndTime().matches("[0-9]+")) {
                // the stored end is the day after the last dose
                period += " to " + dayFormat.format(new Date(Long.parseLong(medicine.getEndTime()) - 24L * 60 * 60 * 1000));
            }
        }
        holder.timeView.setText(period);

        // The quantity value is used as the index into ReminderFragment.imageIds and the
        // taken-count value as the index into ReminderFragment.colors. Out-of-range indices and a
        // zero image id are handled below.
        int shape = medicine.getQuantity();
        int color = medicine.getTakenCount();
        if (shape >= 0 && shape < ReminderFragment.imageIds.length && ReminderFragment.imageIds[shape] != 0) {
            holder.icon.setImageResource(ReminderFragment.imageIds[shape]);
            if (color >= 0 && color < ReminderFragment.colors.length) {
                holder.icon.setColorFilter(ReminderFragment.colors[color], PorterDuff.Mode.MULTIPLY);
            } else {
                // A recycled row may still carry the previous medicine's tint, so the filter is
                // cleared when the colour index is out of range.
                holder.icon.clearColorFilter();
            }
        } else {
            // Setting a null drawable also wipes the image a recycled row showed before.
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }
}

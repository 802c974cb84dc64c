/*
 * Plain holder for one reminder row's time, name and detail text views plus its icon.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.widget.ImageView;
import android.widget.TextView;

public class ReminderViewHolder {
    TextView timeText;
    TextView nameText;
    ImageView icon;
    TextView detailText;
}

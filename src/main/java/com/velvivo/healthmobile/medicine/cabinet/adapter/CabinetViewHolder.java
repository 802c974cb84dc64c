/*
 * Groups the name, time, dosage and icon views of one cabinet list row.
 */
package com.velvivo.healthmobile.medicine.cabinet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CabinetViewHolder {

    TextView nameView;
    TextView timeView;
    TextView dosageView;
    ImageView icon;

}

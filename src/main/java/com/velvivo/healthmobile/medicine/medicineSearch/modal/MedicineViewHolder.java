/*
 * Caches the title, description and icon views of one inflated row, so a recycled row skips
 * findViewById; it also keeps the adapter that created it.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.widget.ImageView;
import android.widget.TextView;

class MedicineViewHolder {
    final MedicineListAdapter adapter;

    public TextView titleView;
    public TextView descriptionView;
    public ImageView iconView;

    MedicineViewHolder(MedicineListAdapter theAdapter){
        adapter = theAdapter;
    }
}

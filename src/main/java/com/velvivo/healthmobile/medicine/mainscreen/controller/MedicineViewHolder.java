/*
 * Caches one list row's title and switch views, plus the adapter that built the row.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import android.widget.TextView;

class MedicineViewHolder
{
    MedicineViewHolder(MedicineNameAdapter a)
    {
        adapter = a;
    }

    public TextView titleView;
    public TextView switchView;

    final MedicineNameAdapter adapter;
}

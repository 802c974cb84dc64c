package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.widget.TextView;

/**
 * caches a medicine row's three labels so recycled rows skip the view lookups
 */
class MedicineViewHolder{

    TextView medicineName;
    TextView quantityLabel;
    TextView removeLabel;
}

/*
 * Caches the child views of one order-prescription row so the list adapter can reuse a recycled
 * row; the adapter fills these fields right after inflating.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderItemViewHolder {
    
    final PrescriptionOrderAdapter adapter;
    TextView medicineName;
    ImageView prescriptionImage;
    LinearLayout imageContainer;
    
    public OrderItemViewHolder(PrescriptionOrderAdapter prescriptionOrderAdapter) {
        this.adapter = prescriptionOrderAdapter;
    }
}

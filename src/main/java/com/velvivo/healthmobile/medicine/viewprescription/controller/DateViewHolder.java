/*
 * Holds one date row's views: the date label and a nested RecyclerView. The constructor sets the
 * nested list to scroll horizontally, once per inflated row rather than on each bind.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

//Holder for date and prescription list view for that particular date
public class DateViewHolder extends RecyclerView.ViewHolder {
    
    final DatePrescriptionAdapter adapter;
    TextView dateText;
    RecyclerView prescriptionList;
    
    DateViewHolder(DatePrescriptionAdapter datePrescriptionAdapter, View itemView) {
        super(itemView);
        this.adapter = datePrescriptionAdapter;
        dateText = (TextView) itemView.findViewById(R.id.dateTag);
        prescriptionList = (RecyclerView) itemView.findViewById(R.id.prescriptionRecycleView);
        // Each row needs its own layout manager because a LinearLayoutManager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(datePrescriptionAdapter.activity);
        // 0 is LinearLayoutManager's horizontal orientation constant.
        layoutManager.setOrientation(0);
        prescriptionList.setLayoutManager(layoutManager);
    }
}

/*
 * Opens the full-size image viewer for one tile in a date's horizontal list. On click it reads the
 * item at the stored position from the adapter's items and passes that item's image URL to the
 * viewer activity.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DateImageClickListener implements View.OnClickListener {
    
    final PrescriptionImageAdapter adapter;
    final int position;
    
    DateImageClickListener(PrescriptionImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Log.d("ViewAllPrescptionsOfUser",
                "item.getPrescriptionImageUrl()" + this.adapter.items.get(this.position).getPrescriptionImageUrl());
        Intent intent = new Intent(this.adapter.context, ViewImagePrescription.class);
        // The viewer reads the URL from the "PRESCRIPTIONIMG" extra, the same key the order tiles
        // use.
        intent.putExtra("PRESCRIPTIONIMG", this.adapter.items.get(this.position).getPrescriptionImageUrl());
        this.adapter.activity.startActivity(intent);
    }
}

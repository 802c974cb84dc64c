/*
 * Opens the full-size image viewer for one order-prescription tile. It passes the captured item's
 * image URL under the "PRESCRIPTIONIMG" extra and starts the viewer from the adapter's activity.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.viewprescription.model.PrescriptionImage;

class OrderImageClickListener implements View.OnClickListener {
    
    final PrescriptionOrderAdapter adapter;
    /**
     * Captured when the row is bound, so the click opens the image that row showed at bind time.
     */
    final PrescriptionImage item;
    
    OrderImageClickListener(PrescriptionOrderAdapter prescriptionOrderAdapter,
            PrescriptionImage prescriptionImage) {
        this.adapter = prescriptionOrderAdapter;
        this.item = prescriptionImage;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, ViewImagePrescription.class);
        // getImageUrl must not return null here, or the toString call throws.
        intent.putExtra("PRESCRIPTIONIMG", this.item.getImageUrl().toString());
        this.adapter.activity.startActivity(intent);
    }
}

/*
 * Opens ViewPrescptionForTheOrderActivity for one medicine order, passing its order id under the
 * "ORDERID" extra and starting it from the adapter's context. TranMedicineAdapter creates one of
 * these for each row it binds, so the captured medicine is the order that row showed at its latest
 * bind.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.adapter;

import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicine;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewPrescptionForTheOrderActivity;

class ViewPrescriptionClickListener implements View.OnClickListener {
    final TranMedicineAdapter adapter;
    final TranMedicine medicine;

    ViewPrescriptionClickListener(TranMedicineAdapter adapter, TranMedicine medicine) {
        this.adapter = adapter;
        this.medicine = medicine;
    }

    @Override
    public void onClick(View v) {
        Intent viewPrescription = new Intent(adapter.context, ViewPrescptionForTheOrderActivity.class);
        viewPrescription.putExtra("ORDERID", medicine.getOrderId());
        adapter.context.startActivity(viewPrescription);
    }
}

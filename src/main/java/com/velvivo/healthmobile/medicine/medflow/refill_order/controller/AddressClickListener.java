package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    final int position;
    final MedicineOrderNew order;

    AddressClickListener(MedicineOrderNew place1, int i) {
        order = place1;
        position = i;
    }

    /**
     * Removes by the index captured when this listener was created, not by the view's current
     * place in the list.
     */
    public void onClick(View view) {
        order.savedAddresses.remove(position);
        order.preAddressLayout.invalidate();
    }
}

package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    final int position;
    final MedicineOrderNew order;
    private final Object address;

    AddressClickListener(MedicineOrderNew place1, int i) {
        order = place1;
        position = i;
        address = place1.savedAddresses.get(i);
    }

    /**
     * Removes the address captured when this listener was created, not whatever now sits at its
     * original index in the list.
     */
    public void onClick(View view) {
        order.savedAddresses.remove(address);
        order.preAddressLayout.invalidate();
    }
}

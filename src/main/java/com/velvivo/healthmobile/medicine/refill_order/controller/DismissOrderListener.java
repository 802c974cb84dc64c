/*
 * Dialog button handler that closes the dialog and finishes the order activity held by the
 * adapter, with no other effect.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.content.DialogInterface;

class DismissOrderListener implements DialogInterface.OnClickListener {

    final RefillMedicineAdapter activity;

    DismissOrderListener(RefillMedicineAdapter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        activity.order.finish();
    }
}

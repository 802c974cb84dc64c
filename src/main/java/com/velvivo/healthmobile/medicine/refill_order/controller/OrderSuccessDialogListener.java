/*
 * Handles OK on the order-confirmed dialog: cancels the dialog, sets result -1
 * (Activity.RESULT_OK) with no data on the refill screen, then finishes that screen.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.content.DialogInterface;

class OrderSuccessDialogListener implements DialogInterface.OnClickListener {
    final Refill_Order order;
    OrderSuccessDialogListener(Refill_Order order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        order.setResult(-1, null);
        order.finish();
    }
}

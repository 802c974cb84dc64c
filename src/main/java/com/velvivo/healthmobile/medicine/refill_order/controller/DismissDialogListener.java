/*
 * Dialog button handler that only cancels its own dialog; Refill_Order uses it for the OK button
 * of the alert asking for a quantity.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final Refill_Order order;
    DismissDialogListener(Refill_Order order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

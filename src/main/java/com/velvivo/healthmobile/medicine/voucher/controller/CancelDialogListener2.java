/*
 * Cancels the already-redeemed alert when its OK button is pressed; the stored parent listener is
 * kept, but onClick does not read it.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final RedeemClickListener parent;

    CancelDialogListener2(RedeemClickListener redeemClickListener) {
        parent = redeemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Decides what a tap on a voucher's redeem control does, using the row's view holder and the
 * voucher the listener was built with. Each tap ends in one of three outcomes: an already-redeemed
 * alert, a switch to VoucherRedeemActivity carrying the voucher, or a dialog offering a support
 * call.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherModel;

class RedeemClickListener implements View.OnClickListener {
    final VoucherScreen host;
    final VoucherViewHolder viewHolder;
    final VoucherModel voucher;

    RedeemClickListener(VoucherScreen host, VoucherViewHolder viewHolder, VoucherModel voucher) {
        this.host = host;
        this.viewHolder = viewHolder;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        // A visible redeem layout on the row counts as already redeemed, so it is tested before
        // the voucher's own flag.
        if (viewHolder.redeemLayout.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
            builder.setMessage("This Coupon has been Already Redeemed");
            builder.setPositiveButton("OK", new CancelDialogListener2(this));
            builder.show();
        } else if (voucher.getVoucherToBeRedeem().equalsIgnoreCase("Yes")) {

            // Reached when the to-be-redeemed flag is "Yes" in any case, so the flag must be
            // non-null because equalsIgnoreCase is called on it. The voucher travels as a
            // Parcelable extra under the key "VoucherModel".
            Intent intent = new Intent(host.activity.getApplicationContext(), VoucherRedeemActivity.class);
            intent.putExtra("VoucherModel", voucher);
            host.activity.overridePendingTransition(R.anim.face_out, R.anim.anim_zoom_out);
            host.activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
            builder.setMessage("To redeem this voucher, Call us at 022 5550 0123");
            builder.setPositiveButton("Call", new CallSupportListener(this));
            builder.setNegativeButton("Cancel", new CancelDialogListener(this));
            builder.show();
        }
    }
}

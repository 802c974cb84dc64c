/*
 * Dialog button handler that opens the phone dialer with a fixed number, then closes the dialog
 * and finishes the order activity held by the adapter.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPharmacyListener implements DialogInterface.OnClickListener {

    final RefillMedicineAdapter activity;

    CallPharmacyListener(RefillMedicineAdapter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = "tel:" + "000-0000-0000".trim();
        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed and the user
        // still places the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(number));
        activity.order.startActivity(callIntent);
        dialog.cancel();
        activity.order.finish();
    }
}

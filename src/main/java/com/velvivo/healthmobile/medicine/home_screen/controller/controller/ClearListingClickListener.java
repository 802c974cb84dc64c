/*
 * Dialog button handler that empties the partner listing's list by removing its adapter, tells the
 * user in a short toast to search for another location, then closes the dialog.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearListingClickListener implements DialogInterface.OnClickListener {

    ClearListingClickListener(PartnerListingActivity p) {
        partnerActivity = p;
    }

    public void onClick(DialogInterface dialog, int id) {
        partnerActivity.listView.setAdapter(null);
        Toast.makeText(partnerActivity, "Please search for another location.", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
   final PartnerListingActivity partnerActivity;
}

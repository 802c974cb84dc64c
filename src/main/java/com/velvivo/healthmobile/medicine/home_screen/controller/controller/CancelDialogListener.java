/*
 * Dialog button handler that only closes the dialog it is attached to, by cancelling it, and
 * leaves the partner listing untouched.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    CancelDialogListener(PartnerListingActivity p) {
        partnerActivity = p;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final PartnerListingActivity partnerActivity;
}

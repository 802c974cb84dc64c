/*
 * Closes the "No prescriptions available" dialog, then finishes the order-prescription activity
 * held by the response listener, so pressing OK also leaves that screen.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.content.DialogInterface;

class AlertOkClickListener implements DialogInterface.OnClickListener {
    
    final PrescriptionResponseListener listener;
    
    AlertOkClickListener(PrescriptionResponseListener responseListener) {
        this.listener = responseListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.listener.activity.finish();
    }
}

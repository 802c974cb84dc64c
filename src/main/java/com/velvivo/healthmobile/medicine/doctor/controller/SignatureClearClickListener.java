/*
 * Handles the No answer to the saved-signature question by blanking the activity's signaturePath;
 * the stored preference itself is left unchanged.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.content.DialogInterface;

class SignatureClearClickListener implements DialogInterface.OnClickListener {

    final SignaturePaintActivity activity;

    SignatureClearClickListener(final SignaturePaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.signaturePath = "";
    }
}

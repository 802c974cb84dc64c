/*
 * Click handler for the empty-state button. It opens UploadPrescriptionActivity for a result with
 * request code 100, the value the activity's onActivityResult checks as REQUEST_VIEWPREC before
 * reloading itself.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.uploadPrescription.controller.UploadPrescriptionActivity;

class UploadPrescriptionClickListener implements View.OnClickListener{
    final ViewAllPrescptionsOfUserActivity activity;

    UploadPrescriptionClickListener(ViewAllPrescptionsOfUserActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UploadPrescriptionActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}

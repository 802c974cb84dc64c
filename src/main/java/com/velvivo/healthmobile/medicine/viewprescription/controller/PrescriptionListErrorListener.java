/*
 * On a failed prescription-list request, this hides the activity's progress bar first, logs the
 * error and shows a long "Server unreachable" toast; the list and the empty view are left as they
 * were.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PrescriptionListErrorListener implements Response.ErrorListener {
    final ViewAllPrescptionsOfUserActivity activity;

    PrescriptionListErrorListener(ViewAllPrescptionsOfUserActivity activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.updateProgressBarVisibility(false);
        Log.d("test", "VOLLEY Error : " + error.toString());
        Log.d("test", "VOLLEY Error Message: " + error.getMessage());
        Toast.makeText(activity, "Server unreachable", Toast.LENGTH_LONG).show();
    }

}

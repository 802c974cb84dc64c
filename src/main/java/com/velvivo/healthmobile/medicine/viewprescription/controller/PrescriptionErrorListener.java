/*
 * Handles a failed prescription request: hides the activity's progress bar, logs the Volley error
 * and its message, and shows a long "Server unreachable" toast, leaving the screen open.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PrescriptionErrorListener implements Response.ErrorListener {
    
    final ViewPrescptionForTheOrderActivity activity;
    
    PrescriptionErrorListener(ViewPrescptionForTheOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley delivers callbacks on the main thread by default, so views can be updated
        // directly here.
        this.activity.updateProgressBarVisibility(false);
        Log.d("test", "VOLLEY Error : " + error.toString());
        Log.d("test", "VOLLEY Error Message: " + error.getMessage());
        Toast.makeText(this.activity, "Server unreachable", Toast.LENGTH_LONG).show();
    }
}

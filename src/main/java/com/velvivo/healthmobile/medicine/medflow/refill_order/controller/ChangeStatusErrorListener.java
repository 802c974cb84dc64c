/*
 * Handles a failed status change request by hiding the shared progress indicator if it is showing;
 * the user gets no message and the order flow goes no further.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

/**
 * Response error listener responsible for handling the book service error
 * response.
 *
 */
class ChangeStatusErrorListener implements Response.ErrorListener {
    final MedicineOrderNew order;

    ChangeStatusErrorListener(MedicineOrderNew place1) {
        order = place1;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }
}

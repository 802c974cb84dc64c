/*
 * Handles a failed medicine-list request from Refill_Order: hides the shared progress dialog if it
 * is showing, then shows a long toast saying the server is unreachable.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class RefillErrorListener implements Response.ErrorListener {
    final Refill_Order order;
    RefillErrorListener(Refill_Order order) {
        this.order = order;
    }
    @Override
    public void onErrorResponse(VolleyError arg0)
    {
        if (AppUtils.isProgressShowing())
        {
            AppUtils.dismissProgress();
        }
        Toast.makeText(order, "Server unreachable", Toast.LENGTH_LONG).show();
    }
}

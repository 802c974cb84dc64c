/*
 * Reads the server reply to the status change request and picks the next step from its
 * serviceStatus field. On "100" the reply is kept on the order screen and delivery address
 * submission starts; on "101" or "102" the progress indicator is hidden and a short message shown.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONObject;

/**
 * Response success listener responsible for handling the book service
 * response.
 *
 */
class ChangeStatusSuccessListener implements Response.Listener {

    final MedicineOrderNew order;

    ChangeStatusSuccessListener(MedicineOrderNew place1) {
        order = place1;
    }

    @Override
    public void onResponse(Object result) {
        // The cast assumes the request delivers a JSONObject; any other type throws here.
        handleBookingResponse((JSONObject) result);
    }

    public void handleBookingResponse(JSONObject bookingResponseObj) {
        String serviceStatus = bookingResponseObj
                .optString("serviceStatus");

        // Any other value, including a missing key that optString turns into an empty string,
        // matches no branch and leaves everything as it is.
        if (serviceStatus.equalsIgnoreCase("100")) {

            order.userJson = bookingResponseObj.toString();

            Log.d("MedicineOrderNew", "Add delivery======");
            order.submitDeliveryAddress();

        } else if (serviceStatus.equalsIgnoreCase("101")) {
            if(AppUtils.isProgressShowing()) {
                AppUtils.dismissProgress();
            }
            Toast.makeText(order, "Error while booking service",
                    Toast.LENGTH_SHORT).show();
        } else if (serviceStatus.equalsIgnoreCase("102")) {
            if(AppUtils.isProgressShowing()) {
                AppUtils.dismissProgress();
            }
            Toast.makeText(order, "Session failed!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

}

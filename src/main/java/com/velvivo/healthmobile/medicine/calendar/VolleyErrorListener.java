/*
 * Handles a failed Volley request for the activity by hiding the shared progress indicator if it
 * is showing. The error itself is not examined.
 */
package com.velvivo.healthmobile.medicine.calendar;

import com.velvivo.healthmobile.medicine.global.AppUtils;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
    final CalendarActivity activity;
    VolleyErrorListener(CalendarActivity volleyErrorListenerParam){
        activity = volleyErrorListenerParam;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        // The check keeps the dismiss call from running when no indicator is on screen.
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }
}

package com.velvivo.healthmobile.medicine.calendar;

import com.velvivo.healthmobile.medicine.global.AppUtils;

class VolleyErrorListener implements com.a.a.x {
    final CalendarActivity activity;
    VolleyErrorListener(CalendarActivity volleyErrorListenerParam){
        activity = volleyErrorListenerParam;
    }
    @Override
    public void onErrorResponse(com.a.a.ad error) {

        // Any request error only hides a progress indicator that is showing; the error object is
        // not read.
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }
}

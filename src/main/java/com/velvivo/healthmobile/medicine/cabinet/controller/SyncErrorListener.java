/*
 * Handles a failed user-status request by hiding the shared progress if it is showing; the user
 * sees no message.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class SyncErrorListener implements Response.ErrorListener {

    final CabinetActivity activity;

    SyncErrorListener(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (AppUtils.isProgressShowing()) {

            AppUtils.dismissProgress();
        }
    }
}

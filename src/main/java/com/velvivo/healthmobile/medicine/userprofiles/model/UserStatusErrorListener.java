/*
 * Error handler for the status-change request: it only dismisses the shared progress dialog if it
 * is up, without logging the error or calling the owner's callback.
 */
package com.velvivo.healthmobile.medicine.userprofiles.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class UserStatusErrorListener implements Response.ErrorListener {
    final UserStatusChecker owner;

    UserStatusErrorListener(UserStatusChecker owner){
        this.owner=owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }

}

/*
 * Sends a GET that changes one member's status on the backend, with the member id and the new
 * status as the last two URL segments. The success listener hands a "100" response and the stored
 * request code to the context, cast here to VolleyCallback. The error listener only dismisses the
 * shared progress dialog.
 */
package com.velvivo.healthmobile.medicine.userprofiles.model;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;

public class UserStatusChecker {
    Context context;
    int requestCode;
    String status = "";
    VolleyCallback callback;
    String memberId;

    public UserStatusChecker(Context context, String memberId, int requestCode, String status) {
        this.context = context;
        this.requestCode = requestCode;
        this.status = status;
        // The context must implement VolleyCallback; any other context throws ClassCastException
        // here, at construction.
        callback = (VolleyCallback) context;
        this.memberId = memberId;
    }

    public void requestUserStatusChange() {
        if (NetworkUtils.isNetworkConnected(context)) {
            String url = "http://www.backend-server.example/sAppServicesNew/jaxrs/UserServices/changeUserStatus/mobileapp/test/" + memberId + "/" + status;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new UserStatusSuccessListener(this),
                    new UserStatusErrorListener(this));

            // Checking first keeps a progress dialog that is already showing, without resetting
            // its message.
            if (!AppUtils.isProgressShowing()) {
                AppUtils.setProgressMessage("Please wait...");
                AppUtils.showProgress();
            }
            // 5000 ms timeout, three retries, multiplier 1.0. Volley adds the timeout times the
            // multiplier on each retry, so the four attempts wait 5, 10, 20 and 40 seconds.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            VolleyRequestManager.getInstance(context).addToRequestQueue(jsonRequest, "checkIfUserActiveOrNo");
        } else {
            // Offline, nothing is queued and the callback is never called; only an alert is shown.
            DialogUtils.showAlert(context, context.getResources().getString(R.string.alert_title_internet_unavailable), context.getResources().getString(R.string.alert_msg_internet_unavailable));
        }
    }
}

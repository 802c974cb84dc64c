/*
 * Handles the user-status reply for the cabinet sync. It hides the progress, then branches on the
 * status field: "100" starts SyncMedicineService with the activity's user id and receiver, but
 * only when the cached status is "A"; "104" shows the inactive-user dialog; anything else shows a
 * retry toast.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.calendar.SyncMedicineService;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONObject;

class SyncResponseListener implements Response.Listener {

    final CabinetActivity activity;

    SyncResponseListener(CabinetActivity activity) {
        this.activity = activity;
    }

    public void handleSyncResponse(JSONObject response) {

        if (AppUtils.isProgressShowing()) {

            AppUtils.dismissProgress();
        }

        // optString returns an empty string when status is missing, which falls to the final
        // toast.
        String status = response.optString("status");
        if (status.equalsIgnoreCase("100")) {

            Log.i("test", "status of user is : " + activity.userStatus);
            // With any other cached status, a "100" reply does nothing beyond hiding the progress.
            if (activity.userStatus.equalsIgnoreCase("A")) {
                Intent intent = new Intent(this.activity, SyncMedicineService.class);
                intent.putExtra("id", this.activity.userId);
                intent.putExtra("receiverTag", this.activity.syncReceiver);
                Toast.makeText(this.activity.getApplicationContext(), CabinetActivity.syncMessage, Toast.LENGTH_LONG).show();
                this.activity.startService(intent);

                App.getTracker().trackReminderSyncAttempts();
            }

        } else if (status.equalsIgnoreCase("104")) {

            // Passes 1, the request code that callMethodFromVolley checks before starting the
            // sync.
            AppUtils.showInactiveUserDialog(this.activity, 1);

        } else {
            Toast.makeText(this.activity, "Something went wrong, please try after sometime", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Object response) {

        handleSyncResponse((JSONObject) response);

    }
}

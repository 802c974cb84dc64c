/*
 * Handles the Volley response to a user-status check for CalendarActivity. It first dismisses any
 * progress dialog. Status "100" with an active user ("A") starts SyncMedicineService with the user
 * ID and the activity's sync receiver, hides the sync menu item and counts the attempt. Status
 * "104" shows the inactive-user dialog, and anything else shows a generic error toast.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONObject;

class SyncStatusListener implements Response.Listener {
    final CalendarActivity activity;

    SyncStatusListener(CalendarActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(JSONObject response) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        String status = response.optString("status");
        // Status is compared as text; a missing "status" key matches neither code and ends in the
        // error toast.
        if (status.equalsIgnoreCase("100")) {
            Log.i("test", "status of user is : " + this.activity.userStatus);
            if (this.activity.userStatus.equalsIgnoreCase("A")) {
                Intent service = new Intent(this.activity, SyncMedicineService.class);
                service.putExtra("id", this.activity.userID);
                service.putExtra("receiverTag", this.activity.syncReceiver);
                // Disabling and hiding the menu item stops the sync from being requested again
                // from it.
                this.activity.syncMenuItem.setEnabled(false);
                this.activity.syncMenuItem.setVisible(false);
                Toast.makeText(this.activity.getApplicationContext(), CalendarActivity.syncMessage, Toast.LENGTH_LONG).show();
                this.activity.startService(service);
                App.getTracker().trackReminderSyncAttempts();
                return;
            }
            // Status "100" for a user whose status is not "A" does nothing beyond dismissing the
            // progress.
            return;
        } else if (status.equalsIgnoreCase("104")) {
            AppUtils.showInactiveUserDialog(this.activity, 1);
            return;
        } else {
            Toast.makeText(this.activity, "Something went wrong, please try after sometime", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands over an untyped Object, so a response that is not a JSONObject throws
        // ClassCastException here.
        handleResponse((JSONObject) response);
    }
}

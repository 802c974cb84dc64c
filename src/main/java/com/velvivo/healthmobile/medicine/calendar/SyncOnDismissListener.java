/*
 * Runs when the dialog is dismissed, and acts only if the activity's userStatus equals "A"
 * ignoring case. In that case it saves the response body as the user profile, hides the sync menu
 * item, shows the sync message and starts SyncMedicineService for the user. Any other status,
 * including null, makes the dismissal do nothing.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppUtils;

class SyncOnDismissListener implements DialogInterface.OnDismissListener {
    final CalendarActivity activity;
    SyncOnDismissListener(CalendarActivity syncOnDismissListenerParam){
        activity = syncOnDismissListenerParam;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        try {
            if (activity.userStatus != null && activity.userStatus.equalsIgnoreCase ("A")) {
                AppUtils.saveUserProfile(activity, activity.responseBody);
                Intent syncIntent = new Intent(activity, SyncMedicineService.class);
                syncIntent.putExtra("id", activity.userID);
                // The activity's syncReceiver travels in the intent under receiverTag, alongside
                // the user id under "id", for the service to use.
                syncIntent.putExtra("receiverTag", activity.syncReceiver);

                // The sync menu item is disabled and hidden before the service starts, so the menu
                // offers no second sync while this one is launched.
                activity.syncMenuItem.setEnabled(false);
                activity.syncMenuItem.setVisible(false);


                Toast.makeText(activity.getApplicationContext(),
                    CalendarActivity.syncMessage, Toast.LENGTH_LONG).show();
                activity.startService(syncIntent);
            }
        } catch (Exception ex) {
            // Any failure is logged with a fixed message, and the exception itself is dropped.
            Log.e("Exception", "Exception on Dialog dismiss");
        }
    }

}

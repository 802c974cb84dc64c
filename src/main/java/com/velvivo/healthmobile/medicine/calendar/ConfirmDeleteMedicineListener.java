/*
 * Handles the confirm button of the delete-medicine dialog for the medicine selected in the menu
 * listener's fragment. It flags the medicine as deleted in the database. It then cancels the
 * alarm, PendingIntent and shown notification of each reminder the database returns for that
 * medicine. Finally it removes the medicine's future reminders and rebuilds the pager. Unlike the
 * dose delete, no step waits on a success result.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

class ConfirmDeleteMedicineListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;

    ConfirmDeleteMedicineListener(MenuItemClickListener confirmDeleteMedicineListenerParam){
        menuListener = confirmDeleteMedicineListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The flag is written before the reminders are read, and the reminder query below still
        // looks them up by the same medId.
        menuListener.fragment.database.updateMedicineDeleteFlag("-1", menuListener.fragment.doseState.medId);

        // Cancel the pending alarm of every dose of this medicine
        for (ReminderDose reminderDose : menuListener.fragment.database.getRemindersForMedicine(menuListener.fragment.doseState.medId)) {
            Intent myIntent = new Intent(menuListener.fragment.getActivity(), AlarmReceiver.class);
            myIntent.putExtra("medicine_id", reminderDose.getReminderId());
            myIntent.putExtra("reminder_id", reminderDose.getSequence());

            if (reminderDose.getQuantityType() == 0) {
                myIntent.putExtra("notificationtype", 1);
            } else {
                myIntent.putExtra("notificationtype", 3);
            }

            // Uses the same component, request code and flag as the dose delete, so each
            // reminder's alarm is found by its getSequence value. A reminder that was never
            // scheduled just gets a new token, which is cancelled at once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    menuListener.fragment.getActivity().getApplicationContext(), reminderDose.getSequence(),
                    myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager
                    = (AlarmManager)menuListener.fragment.getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            AppUtils.cancelReminderNotification(menuListener.fragment.getActivity().getApplicationContext(), reminderDose, 10);
        }

        // Runs after the loop, so the reminders still exist while their alarms are cancelled.
        // Which rows count as future is decided inside the database method.
        menuListener.fragment.database.deleteFutureReminders(menuListener.fragment.doseState.medId);
        ((CalendarActivity)menuListener.fragment.getActivity()).refreshPager();
        dialog.cancel();
    }

}

/*
 * Handles the confirm button of the delete-dose dialog for the dose selected in the menu
 * listener's fragment. It deletes the reminder row first. Only when the database reports success
 * does it cancel that dose's alarm and notification, remove the dose from the in-memory slot list
 * and ask the CalendarActivity to rebuild the pager. The dialog closes in either case.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;

class ConfirmDeleteDoseListener implements DialogInterface.OnClickListener{
    final MenuItemClickListener menuListener;
    ConfirmDeleteDoseListener(MenuItemClickListener menuItemClickListener){
        menuListener = menuItemClickListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The row to delete comes from doseState.remindId, while the alarm keys below come from
        // doseRecord, so both must describe the same dose.
        if(menuListener.fragment.database.deleteReminder(menuListener.fragment.doseState.remindId)){
            // Cancel the pending alarm for this dose
            Intent myIntent = new Intent(menuListener.fragment.getActivity(), AlarmReceiver.class);
            myIntent.putExtra("medicine_id", menuListener.fragment.doseRecord.getReminderId());
            myIntent.putExtra("reminder_id", menuListener.fragment.doseRecord.getSequence());

            // Quantity type 0 maps to notification type 1, and any other value maps to 3.
            if (menuListener.fragment.doseRecord.getQuantityType() == 0) {
                myIntent.putExtra("notificationtype", 1);
            } else {
                myIntent.putExtra("notificationtype", 3);
            }

            // PendingIntent matching ignores extras. The alarm is therefore found by the
            // AlarmReceiver component and the request code getSequence, and FLAG_UPDATE_CURRENT
            // returns the existing token when one matches.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    menuListener.fragment.getActivity().getApplicationContext(), menuListener.fragment.doseRecord.getSequence(),
                    myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager
                    = (AlarmManager)menuListener.fragment.getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // The alarm and the PendingIntent token are both cancelled, so nothing stays
            // registered under this request code.
            pendingIntent.cancel();
            // Also removes a notification for this dose that may already be on screen.
            AppUtils.cancelReminderNotification(menuListener.fragment.getActivity().getApplicationContext(), menuListener.fragment.doseRecord,
                                 10);

            // timeSlot values 0 to 3 pick the morning, afternoon, evening or night list, and
            // doseIndex is the position removed from it. Any other slot value leaves every list
            // unchanged, but the pager is still refreshed.
            if(menuListener.fragment.timeSlot == 0){
                menuListener.fragment.dosesBySlot.get("morning").remove(menuListener.fragment.doseIndex);
            } else if (menuListener.fragment.timeSlot == 1){
                menuListener.fragment.dosesBySlot.get("afternoon").remove(menuListener.fragment.doseIndex);
            } else if (menuListener.fragment.timeSlot == 2){
                menuListener.fragment.dosesBySlot.get("evening").remove(menuListener.fragment.doseIndex);
            } else if (menuListener.fragment.timeSlot == 3){
                menuListener.fragment.dosesBySlot.get("night").remove(menuListener.fragment.doseIndex);
            }

            ((CalendarActivity)menuListener.fragment.getActivity()).refreshPager();
        }

        // Runs whether the delete succeeded or not, so a failed delete just closes the dialog with
        // no message.
        dialog.cancel();

    }
}

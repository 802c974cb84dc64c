package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

/**
 * OK handler of the delete-medicine dialog. Unlike dose deletion, it runs every step without
 * checking a database result.
 */
class ConfirmDeleteMedicineListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;

    ConfirmDeleteMedicineListener(MenuItemClickListener confirmDeleteMedicineListenerParam){
        menuListener = confirmDeleteMedicineListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Doses are marked "-1" first, and the loop below still fetches them by medicine id.
        menuListener.fragment.database.setDosesStatus("-1", menuListener.fragment.doseState.medicineId);

        // Cancel the pending alarm of every dose of this medicine
        for (ReminderDose reminderDose : menuListener.fragment.database.getDosesForMedicine(menuListener.fragment.doseState.medicineId)) {
            Intent myIntent = new Intent(menuListener.fragment.i(), AlarmReceiver.class);
            myIntent.putExtra("medicine_id", reminderDose.getReminderId());
            myIntent.putExtra("reminder_id", reminderDose.getSequence());

            if (reminderDose.getQuantityType() == 0) {
                myIntent.putExtra("notificationtype", 1);
            } else {
                myIntent.putExtra("notificationtype", 3);
            }

            // Keyed by each dose's sequence, the same request code the delete-dose path uses, so
            // both cancel the same alarm for a dose.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    menuListener.fragment.i().getApplicationContext(), reminderDose.getSequence(),
                    myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager
                    = (AlarmManager)menuListener.fragment.i().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            AppUtils.updateAlarm(menuListener.fragment.i().getApplicationContext(), reminderDose, 10);
        }

        // The medicine row is deleted only after every dose alarm has been cancelled.
        menuListener.fragment.database.deleteMedicine(menuListener.fragment.doseState.medicineId);
        ((CalendarActivity)menuListener.fragment.i()).refreshList();
        dialog.cancel();
    }

}

package com.velvivo.healthmobile.medicine.medicine.modal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.reminder.controller.DoseAlarmActivity;
import com.velvivo.healthmobile.medicine.reminder.controller.RefillActivity;
import com.velvivo.healthmobile.medicine.reminder.controller.RefillDaysActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the dose alarms set with AlarmManager (extras medicine_id, reminder_id = the dose's
 * reminder row, also the request code, and notificationtype). Type 1, a dose: a notification
 * "time to take" that opens the dose alarm screen, unless the dose was already taken or skipped.
 * Type 2, pills running low: the refill screen. Type 3, a prescription refill reminder: its
 * screen. Nothing is raised for a medicine or dose deleted meanwhile.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int medicineId = intent.getIntExtra("medicine_id", -1);
        int reminderId = intent.getIntExtra("reminder_id", -1);
        int notificationType = intent.getIntExtra("notificationtype", 1);

        String userId = AppPrefs.getString2(context, "id", "");
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(context);
        MedicineReminder medicine = db.findMedicine(medicineId, userId);
        ReminderDose dose = db.getReminderByIdAndUser(reminderId, userId);
        if (medicine == null || (dose == null && notificationType != 2)) {
            return;
        }

        if (notificationType == 2 || notificationType == 3) {
            Intent screen = new Intent(context, notificationType == 2 ? RefillActivity.class : RefillDaysActivity.class);
            screen.putExtra("medicine_id", medicineId);
            screen.putExtra("reminder_id", reminderId);
            screen.putExtra("time", dose != null ? dose.getTime() : "");
            screen.putExtra("notificationtype", notificationType);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(screen);
            return;
        }

        // already taken (1, 2) or skipped (0)
        if (dose.reminderStatus != -1) {
            return;
        }
        Intent screen = new Intent(context, DoseAlarmActivity.class);
        screen.putExtra("medicine_id", medicineId);
        screen.putExtra("reminder_id", reminderId);
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, reminderId, screen,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.reminder_set_icon)
                .setContentTitle("Time to take " + medicine.getMedicineName())
                .setContentText(doseText(medicine, dose))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(reminderId, builder.build());
    }

    /** "Take 1 (500 mg) at 08:00 AM": the quantity, the strength and the time of the dose. */
    public static String doseText(MedicineReminder medicine, ReminderDose dose) {
        return "Take " + dose.getQuantity() + " (" + new DecimalFormat("0.##").format(medicine.getDose()) + " "
                + medicine.getComposition() + ") at " + new SimpleDateFormat("hh:mm a").format(new Date(Long.parseLong(dose.getTime())));
    }
}

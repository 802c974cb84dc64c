/*
 * Shows one dose alarm and acts on it. onCreate loads the medicine and the dose for the signed-in
 * member and closes at once if either is missing. Snooze opens SnoozeDialogFragment and leaves the
 * screen open until its answer reaches onSelected; the calendar button and dismiss both clear the
 * notification and close. A chosen snooze is written to the dose, an alarm of type 1 is set that
 * many minutes ahead, and the notification is cleared.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.reminder.modal.OnSelectedListener;
import com.velvivo.healthmobile.medicine.reminder.modal.SnoozeDialogFragment;

/**
 * The screen of a dose alarm, opened from its notification (extras medicine_id, reminder_id):
 * the medicine and the dose due, snooze for 10, 15 or 30 minutes (the dose keeps the snooze and
 * its alarm rings again), go to the calendar to take or skip it, or dismiss.
 */
public class DoseAlarmActivity extends Activity implements View.OnClickListener, OnSelectedListener {

    private MedicineDatabaseHelper db;
    private ReminderDose dose;
    private int medicineId;
    private int reminderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dose_alarm);

        // -1 when the extra is absent; the lookups then find nothing and the screen closes.
        medicineId = getIntent().getIntExtra("medicine_id", -1);
        reminderId = getIntent().getIntExtra("reminder_id", -1);
        String userId = AppPrefs.getString2(this, "id", "");
        db = new MedicineDatabaseHelper(this);
        MedicineReminder medicine = db.findMedicine(medicineId, userId);
        dose = db.getReminderByIdAndUser(reminderId, userId);
        // A medicine or dose deleted since the alarm was set closes the screen without showing
        // anything.
        if (medicine == null || dose == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.doseAlarmName)).setText(medicine.getMedicineName());
        ((TextView) findViewById(R.id.doseAlarmDetail)).setText(AlarmReceiver.doseText(medicine, dose));
        // The medicine's quantity holds its pill shape index, as ReminderFragment saves it.
        int shape = medicine.getQuantity();
        // Out-of-range indexes and the spacer entries (id 0) leave the icon as in the layout.
        if (shape >= 0 && shape < ReminderFragment.imageIds.length && ReminderFragment.imageIds[shape] != 0) {
            ImageView icon = (ImageView) findViewById(R.id.doseAlarmIcon);
            icon.setImageResource(ReminderFragment.imageIds[shape]);
            // The taken count holds the first colour index, multiplied over the shape image.
            if (medicine.getTakenCount() >= 0 && medicine.getTakenCount() < ReminderFragment.colors.length) {
                icon.setColorFilter(ReminderFragment.colors[medicine.getTakenCount()], PorterDuff.Mode.MULTIPLY);
            }
        }
        findViewById(R.id.doseAlarmSnooze).setOnClickListener(this);
        findViewById(R.id.doseAlarmCalendar).setOnClickListener(this);
        findViewById(R.id.doseAlarmDismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doseAlarmSnooze) {
            // Returns without finishing: the answer arrives later in onSelected, which closes the
            // screen.
            SnoozeDialogFragment.newInstance(this).show(getFragmentManager(), "DoseAlarmActivity");
            return;
        }
        if (v.getId() == R.id.doseAlarmCalendar) {
            startActivity(new Intent(this, CalendarActivity.class));
        }
        // Reached by the calendar and dismiss buttons; the calendar is started before this screen
        // finishes.
        cancelNotification();
        finish();
    }

    /** A snooze length in minutes, or -1 when the snooze dialog was cancelled. */
    @Override
    public void onSelected(int minutes) {
        if (minutes == -1) {
            return;
        }
        // The snooze length is stored on the dose before its new alarm is set.
        dose.snoozed = minutes;
        db.updateReminder(dose);

        // Example: 15 minutes sets the alarm 900000 ms from now; the long literal keeps the
        // product in long arithmetic.
        AppUtils.setDoseAlarm(getApplicationContext(), medicineId, reminderId, 1, System.currentTimeMillis() + minutes * 60000L);
        cancelNotification();
        Toast.makeText(this, "Reminder snoozed for " + minutes + " min", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Cancels by reminderId, so the notification must have been posted under the dose's reminder
     * id.
     */
    private void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(reminderId);
    }
}

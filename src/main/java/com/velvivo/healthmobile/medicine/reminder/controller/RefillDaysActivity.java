/*
 * Shows a prescription refill reminder for one medicine with three touch targets: call, dismiss
 * and close, each handled by its own listener. The medicine is looked up only for the title.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;

/**
 * Prescription refill reminder raised by the alarm of a refill dose (notificationtype 3): the
 * member can call to order the refill or dismiss it. Extras: medicine_id, reminder_id.
 */
public class RefillDaysActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_days);

        // An unknown medicine or missing extra does not close the screen; only the title becomes
        // the generic one.
        MedicineReminder medicine = new MedicineDatabaseHelper(this).findMedicine(
                getIntent().getIntExtra("medicine_id", -1), AppPrefs.getString2(this, "id", ""));
        ((TextView) findViewById(R.id.refillDaysTitle)).setText(medicine != null
                ? "Time to refill your prescription of " + medicine.getMedicineName()
                : "Time to refill your prescription");
        findViewById(R.id.refillDaysCall).setOnTouchListener(new DialPhoneTouchListener(this));
        findViewById(R.id.refillDaysDismiss).setOnTouchListener(new RefillDaysExitTouchListener(this));
        findViewById(R.id.refillDaysClose).setOnTouchListener(new RefillDaysActivityTouchListener(this));
    }
}

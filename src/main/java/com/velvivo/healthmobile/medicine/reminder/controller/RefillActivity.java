package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;

import java.text.DecimalFormat;

/**
 * "Running low" screen of a medicine whose pills fell to its refill threshold (after a dose was
 * taken, or from its alarm): the member enters the pills now at hand, which must exceed the
 * threshold; the count is saved and sent to the server (RefillTouchListener).
 * Extras: medicine_id, reminder_id (the dose), time, notificationtype 2.
 */
public class RefillActivity extends Activity {

    String logTag = "RefillActivity";
    MedicineDatabaseHelper dbHelper;
    MedicineReminder refillForm;
    EditText quantityInput;
    float minQuantity;
    int reminderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill);

        dbHelper = new MedicineDatabaseHelper(this);
        reminderId = getIntent().getIntExtra("reminder_id", -1);
        int medicineId = getIntent().getIntExtra("medicine_id", -1);
        refillForm = dbHelper.findMedicine(medicineId, AppPrefs.getString2(this, "id", ""));
        if (refillForm == null) {
            finish();
            return;
        }
        minQuantity = refillForm.price;

        DecimalFormat count = new DecimalFormat("0.##");
        ((TextView) findViewById(R.id.refillTitle)).setText("Time to refill " + refillForm.getMedicineName());
        ((TextView) findViewById(R.id.refillMessage)).setText("You have " + count.format(refillForm.getDiscount())
                + " pills left. Enter the number of pills you have now (more than " + count.format(minQuantity) + ").");
        quantityInput = (EditText) findViewById(R.id.refillQuantity);
        findViewById(R.id.refillUpdate).setOnTouchListener(new RefillTouchListener(this));
        findViewById(R.id.refillLater).setOnTouchListener(new RefillActivityTouchListener(this));
    }

    void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Refill");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogCancelListener(this));
        builder.show();
    }
}

/*
 * Opens the reminder screen to edit the selected medicine. The static editMode flag is set before
 * the screen starts, and the intent carries the medicine id plus "edit" set to "1"; the action
 * dialog is then closed.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

class EditMedicineListener implements DialogInterface.OnClickListener {
    final CabinetActivity activity;

    EditMedicineListener(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReminderActivity.editMode = true;
        Intent serviceIntent = new Intent(this.activity, ReminderActivity.class);
        serviceIntent.putExtra("id", this.activity.selectedMedicine.getId());
        serviceIntent.putExtra("edit", "1");
        this.activity.startActivity(serviceIntent);
        dialog.cancel();
    }
}

/*
 * Starts a delete of the selected medicine once confirmed. It closes the confirmation and the
 * action dialog, then shows a non-cancelable, indeterminate progress dialog stored in the
 * activity's progressDialog, and runs CabinetDeleteTask with the selected medicine's id.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CabinetActivity activity;

    final DialogInterface dialog;

    DeleteConfirmListener(CabinetActivity activity, DialogInterface dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.dialog.cancel();

        activity.progressDialog = ProgressDialog.show(this.activity, "Working", "Deleting Data...",
                true, false);

        CabinetDeleteTask request = new CabinetDeleteTask(this.activity);
        request.execute(new Integer[]{Integer.valueOf(this.activity.selectedMedicine.getId())});
    }
}

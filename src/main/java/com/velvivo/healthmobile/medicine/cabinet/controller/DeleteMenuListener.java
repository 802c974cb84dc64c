/*
 * Opens the delete confirmation, handing over the action dialog so the confirm step can close it
 * too.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.content.DialogInterface;

class DeleteMenuListener implements DialogInterface.OnClickListener {
    final CabinetActivity activity;

    DeleteMenuListener(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.activity.showDeleteConfirm(dialog);
    }
}

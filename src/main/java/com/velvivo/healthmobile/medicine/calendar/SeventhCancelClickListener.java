package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

/**
 * Cancel button of the delete-dose dialog; it closes the dialog without deleting anything.
 */
class SeventhCancelClickListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;
    SeventhCancelClickListener(MenuItemClickListener seventhCancelClickListenerParam){
        menuListener = seventhCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

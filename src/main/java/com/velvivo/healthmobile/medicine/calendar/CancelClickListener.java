/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed;
 * it keeps the calendar activity given at construction.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

/**
 * The cancel click listener
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    /** The Medicine Calendar activity */
    final CalendarActivity activity;

    CancelClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

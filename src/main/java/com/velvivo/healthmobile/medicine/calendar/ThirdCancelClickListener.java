/*
 * Closes its dialog with cancel() when pressed, so any cancel listener registered on the dialog
 * runs too.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

class ThirdCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;
    ThirdCancelClickListener(CalendarActivity thirdCancelClickListenerParam){
        activity = thirdCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

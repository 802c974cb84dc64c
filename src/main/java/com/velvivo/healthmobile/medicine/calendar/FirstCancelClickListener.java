/*
 * Button handler that closes its dialog with cancel(), so any cancel listener attached to that
 * dialog also runs.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

class FirstCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;
    FirstCancelClickListener(CalendarActivity firstCancelClickListenerParam){
        activity = firstCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

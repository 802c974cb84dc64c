package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

/**
 * Like the other cancel listeners, its only effect is closing the dialog.
 */
class SecondCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;
    SecondCancelClickListener(CalendarActivity secondCancelClickListenerParam){
        activity = secondCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

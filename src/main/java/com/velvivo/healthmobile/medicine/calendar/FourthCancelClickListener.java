/*
 * Closes the dialog that owns this button by calling cancel(), which also notifies any cancel
 * listener the dialog has.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

class FourthCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;
    FourthCancelClickListener(CalendarActivity fourthCancelClickListenerParam){
        activity = fourthCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

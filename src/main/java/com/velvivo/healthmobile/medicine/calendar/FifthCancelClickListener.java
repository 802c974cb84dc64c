/*
 * Closes its dialog through cancel() when the button is pressed, which triggers any cancel
 * listener on that dialog as well.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

class FifthCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarActivity activity;
    FifthCancelClickListener(CalendarActivity fifthCancelClickListenerParam){
        activity = fifthCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

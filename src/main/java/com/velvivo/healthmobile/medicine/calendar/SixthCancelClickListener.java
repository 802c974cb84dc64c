package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

/**
 * Cancel-only handler for a fragment dialog; the fragment reference is not read.
 */
class SixthCancelClickListener implements DialogInterface.OnClickListener {
    final CalendarFragment fragment;
    SixthCancelClickListener(CalendarFragment sixthCancelClickListenerParam){
        fragment = sixthCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that cancels the dialog and then, after 100 ms, scrolls the fragment's
 * scroll view to the bottom through ScrollDownRunnable.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

class ScrollDownAfterCancelListener implements android.content.DialogInterface.OnClickListener
{
    final ReminderFragment fragment;
    ScrollDownAfterCancelListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        fragment.getScrollView().postDelayed(new ScrollDownRunnable(this), 100);
    }
};

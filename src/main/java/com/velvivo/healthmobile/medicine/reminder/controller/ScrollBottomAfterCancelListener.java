/*
 * Dialog button handler that cancels the dialog and then posts a ScrollBottomRunnable on the
 * fragment's scroll view with a 100 ms delay, scrolling it to the bottom.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

    class ScrollBottomAfterCancelListener implements android.content.DialogInterface.OnClickListener
    {
        final ReminderFragment fragment;
        ScrollBottomAfterCancelListener(ReminderFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
            fragment.getScrollView().postDelayed(new ScrollBottomRunnable(this), 100);
        }
    };

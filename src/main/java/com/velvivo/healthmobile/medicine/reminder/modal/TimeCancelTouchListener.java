/*
 * Closes the owning time dialog on the first touch event of any kind, including the down event. It
 * doesn't dim the button or call the dialog's listener.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.MotionEvent;
import android.view.View;

class TimeCancelTouchListener implements View.OnTouchListener {
        final TimePickerDialogFragment owner;

        TimeCancelTouchListener(TimePickerDialogFragment _owner) {
            owner = _owner;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
                owner.dismiss();
                return true;
        }
    }

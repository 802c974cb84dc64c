/*
 * Handles touches on the interval dialog's cancel button. A press dims the button, and a release
 * restores it, reports a null interval to the dialog's listener and closes the dialog.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

class DaysCancelTouchListener implements View.OnTouchListener {
        final DaysIntervalDialogFragment owner;

        DaysCancelTouchListener(DaysIntervalDialogFragment _owner) {
            owner = _owner;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true on the down event is what makes the view deliver the matching up
            // event here; moves and other actions return false.
            if  (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                ViewUtils.fadeOut(view, null);
                return true;
            }
            if  (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                int id = view.getId();
                ViewUtils.fadeIn(view, null);
                if (owner.listener != null) {
                    owner.listener.onIntervalSelected(null);
                }
                owner.dismiss();
                return true;
            }
            return false;
        }
    }

/*
 * Handles touches on the interval dialog's set button. A press dims it, and a release restores it,
 * passes the label text as shown (for example every 3 days) to the dialog's listener when there is
 * one, and dismisses the dialog.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

class DaysSetTouchListener implements View.OnTouchListener {
        final DaysIntervalDialogFragment owner;

        DaysSetTouchListener(DaysIntervalDialogFragment _owner) {
            owner = _owner;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if  (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                ViewUtils.fadeOut(view, null);
                return true;
            }
            if  (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                int id = view.getId();
                ViewUtils.fadeIn(view, null);
                if (owner.listener != null) {
                    // Sends the full label text, not a parsed number.
                    owner.listener.onIntervalSelected(owner.intervalText.getText().toString());
                }
                owner.dismiss();
                return true;
            }
            return false;
        }
    }

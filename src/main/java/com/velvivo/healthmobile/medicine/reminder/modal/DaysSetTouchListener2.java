/*
 * Handles the days dialog's set button: on release it gathers the names of ticked days, hands them
 * to the dialog's listener and dismisses.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

class DaysSetTouchListener2 implements View.OnTouchListener {
    final DaysDialog dialog;

    DaysSetTouchListener2(DaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            consumed = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int id = v.getId();

            ViewUtils.fadeIn(v, null);

            // Walks dayItems by index and takes the name from dayNames at the same index; with Mon
            // and Wed ticked, selectedDays receives "Mon" then "Wed".
            for(int i = 0; i < dialog.dayItems.size(); i++) {
                if (dialog.dayItems.get(i).selected) {
                    dialog.selectedDays.add(dialog.dayNames[i]);
                }
            }

            if (dialog.listener != null) {
                dialog.listener.onDaysSelected(dialog.selectedDays);
            }

            dialog.dismiss();

            consumed = true;
        }

        return consumed;
    }
}

/*
 * Handles touches on the time dialog's set button. On release it combines the dialog's calendar
 * date and the picker's time into one Calendar, reports it with the quantity text, and closes the
 * dialog.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class TimeSetTouchListener implements View.OnTouchListener {
        final TimePickerDialogFragment owner;

        TimeSetTouchListener(TimePickerDialogFragment _owner) {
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
                GregorianCalendar calendar = new GregorianCalendar();
                // The date parts come from owner.calendar, which onViewCreated makes sure is set,
                // and the hour is the picker's 0 to 23 value. Choosing 8:30 PM gives that date at
                // 20:30:00.000 once milliseconds are cleared.
                calendar.set(owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DAY_OF_MONTH), owner.timePicker.getCurrentHour(), owner.timePicker.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long triggerTime = calendar.getTimeInMillis();
                if (owner.listener != null) {
                    // onSetStart always comes before onTimeSet for one release.
                    owner.listener.onSetStart();
                    owner.listener.onTimeSet(calendar, owner.getQuantityText().getText().toString(),
                            owner.timePicker.getCurrentHour(), owner.timePicker.getCurrentMinute());
                }
                owner.dismiss();
                return true;
            }
            return false;
        }
    }

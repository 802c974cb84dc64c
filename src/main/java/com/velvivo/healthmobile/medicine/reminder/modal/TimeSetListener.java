/*
 * Callback for the time dialog's set button: onSetStart is called first, then onTimeSet with the
 * chosen values.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import java.util.Calendar;

public interface TimeSetListener {
    public void onTimeSet(Calendar dateTime, String quantity, Integer hour, Integer minute);
    public void onSetStart();
}

/*
 * Receives the chosen interval label, such as every 3 days, or null when the dialog is cancelled.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

public interface DaysSelectedListener {
    public void onIntervalSelected(String interval);
}

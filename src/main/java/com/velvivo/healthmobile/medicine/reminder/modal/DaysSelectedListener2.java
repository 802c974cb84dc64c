/*
 * Callback receiving the ticked day names, or null when cancelled.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import java.util.ArrayList;

public interface DaysSelectedListener2 {
    public void onDaysSelected(ArrayList<String> selectedDays);
}

/*
 * Holds one reminder time with its calendar and label, and orders times by clock time alone.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import java.util.Calendar;

public class ReminderTime implements Comparable {
    private Calendar calendar;
    private String label;
    private int hour;
    private int minute;

    public ReminderTime(Calendar calendar, String label, Integer hour, Integer minute) {
        this.calendar = calendar;
        this.label = label;
        this.hour = hour;
        this.minute = minute;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getLabel() {
        return label;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public int compareTo(Object obj) {
        // Any other type throws ClassCastException.
        return compareTime((ReminderTime) obj);
    }

    /**
     * Compares minutes since midnight, ignoring calendar and label: 8:30 is 510 and 9:05 is 545,
     * so 8:30 sorts first with -1.
     */
    public int compareTime(ReminderTime obj) {
        int one = this.hour * 60 + this.minute;
        int two = obj.getHour() * 60 + obj.getMinute();

        return one < two ? -1 : (one == two ? 0 : 1);
    }
}

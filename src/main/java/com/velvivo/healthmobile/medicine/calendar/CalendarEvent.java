package com.velvivo.healthmobile.medicine.calendar;

/**
 * One dose on a day of the calendar: the medicine, its reminder row, the planned time ("H:M"),
 * the taken state (-1 pending, 0 skipped, 1 taken on time, 2 taken late) and when it was taken.
 */
public class CalendarEvent {
    public boolean selected;
    public int medId;
    public int remindId;
    public String medName;
    public String dose;
    public int shape;
    public int color1;
    public int color2;
    public String quantity;
    public String time;
    public int taken;
    public String takenTime;
}

package com.velvivo.healthmobile.medicine.pieChart.model;

/**
 * One medicine of the adherence chart: of its reminders in the chosen period, reminderCount have
 * the asked taken state and totalReminders is how many there are in all.
 */
public class PieChartEntry {
    public int medId;
    public String medName;
    public int shape;
    public int color1;
    public int color2;
    public int reminderCount;
    public int totalReminders;
}

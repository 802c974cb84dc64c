/*
 * Holds one weekday row: the label shown and whether its checkbox is ticked.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

public class DayItem {
    public String label;
    public boolean selected;

    public DayItem(String label, boolean checked) {
        this.label = label;
        this.selected = checked;
    }

    public String getLabel() {
        return label;
    }
}

/*
 * Callback receiving a chosen color as a packed ARGB int.
 */
package com.velvivo.healthmobile.medicine.doctor.colorpicker;

public interface ColorSelectionListener {
    void onColorSelected(int color);
}

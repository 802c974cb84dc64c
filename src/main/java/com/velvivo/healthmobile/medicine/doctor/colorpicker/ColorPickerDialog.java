/*
 * Shows a ColorWheelView in a dialog, starting from the given color; the view reports a confirmed
 * pick through a DialogColorForwarder, which passes it to the caller's listener and closes the
 * dialog.
 */
package com.velvivo.healthmobile.medicine.doctor.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ColorPickerDialog extends Dialog {
    ColorSelectionListener listener;
    private int color;

    public ColorPickerDialog(final Context c, ColorSelectionListener l, int color) {
        super(c);
        this.listener = l;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        ColorSelectionListener forwarder = new DialogColorForwarder(this);
        setContentView(new ColorWheelView(getContext(), forwarder, color));
        setTitle("Pick a Color");
    }
}

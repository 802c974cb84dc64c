/*
 * Passes a picked color to the dialog's own listener and then dismisses the dialog, so one pick
 * both reports and closes.
 */
package com.velvivo.healthmobile.medicine.doctor.colorpicker;

class DialogColorForwarder implements ColorSelectionListener {

    final ColorPickerDialog dialog;

    DialogColorForwarder(final ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(final int color) {
        dialog.listener.onColorSelected(color);
        dialog.dismiss();
    }
}

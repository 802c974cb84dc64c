package com.velvivo.healthmobile.medicine.reminder.modal;

public interface QuantityEditListener {
    /**
     * Called when the quantity is set on the dialog.
     *
     * @param quantity the entered number
     * @param mode the mode the dialog was opened with, e.g. d1, d2 or l1
     */
    public void onQuantityEdited(String quantity, String mode);
}

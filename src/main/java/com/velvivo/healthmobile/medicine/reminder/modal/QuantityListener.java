/*
 * Callback receiving the chosen quantity text, or null on cancel.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

public interface QuantityListener {
    public void onQuantitySet(String quantity);
}

/*
 * Callback receiving the dose as "amount unit", or null on cancel.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

public interface DosageListener {
    public void onDosageSet(String dosage);
}

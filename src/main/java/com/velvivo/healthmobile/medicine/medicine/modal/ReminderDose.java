/*
 * Holds one scheduled dose of a reminder: its reminder id, quantity as text, time string, quantity
 * type and sequence, plus public label, status, taken-time and snooze fields. AddMedicineParser
 * parses time and takenTime as millisecond numbers, so both must be empty or numeric when sent.
 */
package com.velvivo.healthmobile.medicine.medicine.modal;

public class ReminderDose {

    private int reminderId, quantityType;
    private String quantity, time;
    private int sequence;

    public String label;
    public int reminderStatus;
    public String takenTime;
    /**
     * snoozed starts at -1, while the other int fields start at 0; label and takenTime start null.
     */
    public int snoozed = -1;

    public ReminderDose() {
        super();
    }

    public ReminderDose(int reminderId, String quantity, String time,
                        int quantityType) {
        super();
        this.reminderId = reminderId;
        this.quantity = quantity;
        this.time = time;
        this.quantityType = quantityType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantityType(int quantityType) {
        this.quantityType = quantityType;
    }

    public String getTime() {
        return time;
    }

    public int getQuantityType() {
        return quantityType;
    }
}

/*
 * Pairs one ordered medicine with the refill quantity the user has picked. The plus and minus
 * listeners update refillQty on every change to the count.
 */
package com.velvivo.healthmobile.medicine.refill_order.model;

public class RefillItem {

    private OrderedMedicineOfUser medicine;
    private int refillQty;


    public OrderedMedicineOfUser getMedicine() {
        return medicine;
    }

    public void setRefillQty(int refillQty) {
        this.refillQty = refillQty;
    }

    public void setMedicine(OrderedMedicineOfUser medicine) {
        this.medicine = medicine;
    }

    public int getRefillQty() {
        return refillQty;
    }
}

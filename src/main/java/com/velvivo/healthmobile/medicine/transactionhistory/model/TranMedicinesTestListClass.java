/*
 * Plain mutable holder for one medicine line in a transaction. It has a getter and setter for each
 * field and no checks on the values. The fields are declared after the accessors.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.model;

import java.io.Serializable;

public class TranMedicinesTestListClass implements Serializable {

    public String getAmount() {
        return amount;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getStrength() {
        return strength;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    private String medicineName;

    private String productId;

    private String strength;

    private String strengthUnit;

    /**
     * Primitive, so it reads 0 until set, while every String field reads null.
     */
    private int quantity;

    /**
     * The amount is text; nothing here parses or checks it as a number.
     */
    private String amount;

}

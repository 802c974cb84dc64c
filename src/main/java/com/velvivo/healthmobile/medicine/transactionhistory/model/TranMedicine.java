package com.velvivo.healthmobile.medicine.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One medicine order in the order-history response (the medicine twin of TranBookingRecord).
 * Gson fills the values; it is handed to the detail screen as the "TRANSACTION_MED_HIS" extra.
 * Dates stay as the text that was sent.
 */
public class TranMedicine implements Serializable {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("orderDate")
    private String orderDate;

    /**
     * "" until the order is delivered, so readers can test it without a null check.
     */
    @SerializedName("deliveredDate")
    private String deliveredDate = "";

    @SerializedName("orderStatus")
    private String orderStatus;

    /**
     * The ordered medicines; an order without "tests" gives an empty list.
     */
    @SerializedName("tests")
    private List<TranMedicinesTestListClass> tests = new ArrayList<>();

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDeliveredDate() {
        return deliveredDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<TranMedicinesTestListClass> getTests() {
        return tests;
    }
}

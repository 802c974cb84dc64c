/*
 * Maps one entry of the data list in TranBookDataListClass through Gson annotations. Every value
 * stays the String it arrived as, including dates and the amount. Tests starts as an empty list,
 * so a record without that key still gives a list.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranBookingRecord implements Serializable {

    /**
     * Here patientName and partnerName are read only by toString.
     */
    @SerializedName("patientName")
    private String patientName;

    @SerializedName("tests")
    private List<TranBookingTest> tests = new ArrayList<>();

    @SerializedName("partnerName")
    private String partnerName;

    @SerializedName("bookingStatus")
    private String bookingStatus;

    @SerializedName("bookingDate")
    private String bookingDate;

    @SerializedName("preferredDate")
    private String preferredDate;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("bookingId")
    private String bookingId;

    /**
     * Kept as text, so any sum or comparison needs the caller to parse it first.
     */
    @SerializedName("totalPay")
    private String totalPay;

    public String getTotalPay() {
        return totalPay;
    }

    public List<TranBookingTest> getTests() {
        return tests;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getPreferredDate() {
        return preferredDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBookingId() {
        return bookingId;
    }

    @Override
    public String toString() {
        // Lists every field except totalPay. Tests is printed through each TranBookingTest's own
        // toString, which that class does not override, so each test appears in the default
        // class-name-and-hash form.
        return "TranBookAService{" +
                "patientName='" + patientName + '\'' +
                ", tests=" + tests +
                ", partnerName='" + partnerName + '\'' +
                ", bookingStatus='" + bookingStatus + '\'' +
                ", bookingDate='" + bookingDate + '\'' +
                ", preferredDate='" + preferredDate + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", bookingId='" + bookingId + '\'' +
                '}';
    }
}

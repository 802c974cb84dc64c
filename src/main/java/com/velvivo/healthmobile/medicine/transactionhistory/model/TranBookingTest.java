/*
 * Gson-mapped line for one test within a booking.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TranBookingTest implements Serializable
{

    @SerializedName("discount")
    private String discount;

    /**
     * The JSON key is testName1, not testName.
     */
    @SerializedName("testName1")
    private String testName;

    @SerializedName("patientFees")
    private String patientFees;


    /**
     * No SerializedName, so under Gson's default naming the key remark fills it. It can be set but
     * has no getter here.
     */
    private String remark;


    public String getTestName() {
        return testName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getDiscount() {
        return discount;
    }

    public String getPatientFees() {
        return patientFees;
    }
}

/*
 * Gson-mapped response envelope for bookings: a status string read from "serviceStatus" and the
 * booking records read from "data". The list starts empty, so getData returns a list even when the
 * key is absent from the JSON.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranBookDataListClass implements Serializable
{
    @SerializedName("serviceStatus")
    private String serviceStatus;

    /**
     * setData can replace this with any list, including null, since no check is made.
     */
    @SerializedName("data")
    private List<TranBookingRecord> data = new ArrayList<>();

    public List<TranBookingRecord> getData() {
        return data;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setData(List<TranBookingRecord> data) {
        this.data = data;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}

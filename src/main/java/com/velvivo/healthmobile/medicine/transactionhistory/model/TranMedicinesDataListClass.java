/*
 * Holds a service status and a list of medicine transaction entries. Unlike the booking envelope,
 * its fields carry no serialized-name annotations. The data list starts empty until setData
 * replaces it.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranMedicinesDataListClass implements Serializable
{
    private String serviceStatus;

    private List<TranMedicine> data = new ArrayList<>();

    public List<TranMedicine> getData() {
        return data;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setData(List<TranMedicine> data) {
        this.data = data;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}

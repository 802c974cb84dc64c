/*
 * Top-level Gson model of the order-prescription response, shaped like {"data": {...},
 * "serviceStatus": "..."}. data holds the image list and stays null when the key is missing.
 * serviceStatus is kept as a plain string.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import com.google.gson.annotations.SerializedName;

public class PrescriptionUploadMainModal {
    
    @SerializedName("data")
    private PrescriptionImages data;
    
    @SerializedName("serviceStatus")
    private String serviceStatus;
    
    public PrescriptionImages getData() {
        return data;
    }
    
    public void setData(PrescriptionImages data) {
        this.data = data;
    }
    
    public String getServiceStatus() {
        return serviceStatus;
    }
    
    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
    
}

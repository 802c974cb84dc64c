/*
 * Gson target for the address-list reply, pairing a service status string with the parsed
 * SavedAddress entries.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressListResponse {
    @SerializedName("serviceStatus")
    private String serviceStatus;

    /**
     * If the JSON has no data key, the list stays empty rather than null.
     */
    @SerializedName("data")
    private List<SavedAddress> data = new ArrayList<>();

    public List<SavedAddress> getData() {
        return data;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }
}

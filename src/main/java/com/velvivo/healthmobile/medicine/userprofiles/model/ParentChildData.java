/*
 * Gson target for a members response, mapping the "data" array onto a list of UserProfileFields
 * and "serviceStatus" onto a status string.
 */
package com.velvivo.healthmobile.medicine.userprofiles.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentChildData {

    @SerializedName("data")
    List<UserProfileFields> members;

    /**
     * Starts as "", and a response without this key keeps that default, while members stays null
     * when "data" is absent.
     */
    @SerializedName("serviceStatus")
    String serviceStatusCode = "";

    public List<UserProfileFields> getMembers() {
        return members;
    }

    public String getServiceStatusCode() {
        return serviceStatusCode;
    }

    public void setMembers(List<UserProfileFields> members) {
        this.members = members;
    }

    public void setServiceStatusCode(String serviceStatusCode) {
        this.serviceStatusCode = serviceStatusCode;
    }

}

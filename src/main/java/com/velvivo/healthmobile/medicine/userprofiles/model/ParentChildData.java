package com.velvivo.healthmobile.medicine.userprofiles.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentChildData {

    @SerializedName("data")
    List<MemberDetails> members;

    @SerializedName("serviceStatus")
    String serviceStatusCode = "";

    public List<MemberDetails> getMembers() {
        return members;
    }

    public String getServiceStatusCode() {
        return serviceStatusCode;
    }

    public void setMembers(List<MemberDetails> members) {
        this.members = members;
    }

    public void setServiceStatusCode(String serviceStatusCode) {
        this.serviceStatusCode = serviceStatusCode;
    }

}

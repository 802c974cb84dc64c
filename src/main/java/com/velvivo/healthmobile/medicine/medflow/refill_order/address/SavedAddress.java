/*
 * Holds one saved delivery address parsed by Gson from JSON, one entry of the data list in
 * AddressListResponse, plus a local selection flag. Only setSelected changes a field after
 * parsing, and several fields have no getter and appear only in toString.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.address;

import com.google.gson.annotations.SerializedName;

public class SavedAddress  {
    @SerializedName("apartmentNo")
    private String apartmentNo;

    @SerializedName("area")
    private String area;

    /**
     * The JSON key is lowercase fulladdress, so this annotation must keep that spelling even if
     * the field is renamed.
     */
    @SerializedName("fulladdress")
    private String fullAddress;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("city")
    private String city;

    @SerializedName("mobile")
    private String mobile;

    /**
     * Gson matches keys case-sensitively, so typeOfaddress must match the server exactly.
     */
    @SerializedName("typeOfaddress")
    private String typeOfAddress;

    @SerializedName("roadName")
    private String roadName;

    @SerializedName("landMark")
    private String landMark;

    @SerializedName("flatNo")
    private String flatNo;

    @SerializedName("extra_5")
    private String extra5;

    @SerializedName("created_On")
    private String createdOn;

    @SerializedName("name")
    private String name;

    /**
     * Ids are ints, so a missing key leaves 0 rather than null, and a non-integer JSON value makes
     * Gson throw while parsing.
     */
    @SerializedName("addressId")
    private int addressId;

    @SerializedName("state")
    private String state;

    /**
     * Unlike the other keys, this one starts with a capital and uses an underscore.
     */
    @SerializedName("Created_By")
    private int createdBy;

    @SerializedName("email")
    private String email;

    @SerializedName("memberId")
    private int memberId;

    @SerializedName("status")
    private String status;

    @SerializedName("locality")
    private String locality;

    /**
     * With no annotation, Gson maps this field under the name selected, and it stays false until
     * setSelected is called if the JSON lacks it.
     */
    private boolean selected;

    public String getLocality() {
        return locality;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getApartmentNo() {
        return apartmentNo;
    }

    public String getArea() {
        return area;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTypeOfAddress() {
        return typeOfAddress;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public String getName() {
        return name;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Prints every field, including roadName, extra5, createdOn, state, createdBy, memberId and
     * status, which have no getter, so this is their only public view.
     */
    @Override
    public String toString() {
        return "MappedDeliveryAddressBean{" +
                "apartmentNo='" + apartmentNo + '\'' +
                ", area='" + area + '\'' +
                ", fulladdress='" + fullAddress + '\'' +
                ", pincode='" + pincode + '\'' +
                ", city='" + city + '\'' +
                ", mobile='" + mobile + '\'' +
                ", typeOfaddress='" + typeOfAddress + '\'' +
                ", roadName='" + roadName + '\'' +
                ", landMark='" + landMark + '\'' +
                ", flatNo='" + flatNo + '\'' +
                ", extra5='" + extra5 + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", name='" + name + '\'' +
                ", addressId=" + addressId +
                ", state='" + state + '\'' +
                ", CreatedBy=" + createdBy +
                ", email='" + email + '\'' +
                ", memberId=" + memberId +
                ", status='" + status + '\'' +
                ", isSelected=" + selected +
                '}';
    }
}

/*
 * Gson-mapped profile record of 24 string slots, each paired with a JSON key through
 * @SerializedName and exposed by a getter and setter named after that key, not after the slot. The
 * accessors are interleaved out of slot order, so match them by slot number when changing one:
 * getUserName reads slot9, while the setter right after it, setCountry, writes slot8. The key
 * "status" is the only one whose accessors carry another name, getUserStatus and setUserStatus. No
 * method validates or converts a value, so ages and ids stay text.
 */
package com.velvivo.healthmobile.medicine.userprofiles.model;

import com.google.gson.annotations.SerializedName;

/**
 * One member profile: a row of the userprofile table, and an element of the parent/child
 * members JSON (Gson fills each slot from the key named on it).
 */
public class UserProfileFields {
    /**
     * Every slot starts as "", so a key missing from the JSON leaves "" rather than null when Gson
     * builds the object through this class's no-argument constructor.
     */
    @SerializedName("cellNumber") String slot1="";
    @SerializedName("lastName") String slot2="";
    @SerializedName("address1") String slot3="";
    @SerializedName("address2") String slot4="";
    @SerializedName("city") String  slot5="";
    @SerializedName("postalCode") String  slot6="";
    @SerializedName("state") String  slot7="";
    @SerializedName("country") String slot8="";
    @SerializedName("userName") String  slot9="";
    @SerializedName("age") String slot10="";
    @SerializedName("gender") String  slot11="";
    @SerializedName("status") String slot12="";
    @SerializedName("firstName") String slot13="";
    @SerializedName("reference") String  slot14="";
    @SerializedName("voucherFlag") String slot15="";
    @SerializedName("memberType") String  slot16="";
    /**
     * The id arrives as a string and is never parsed, so a value such as 0042 keeps its leading
     * zeros.
     */
    @SerializedName("id") String  slot17="";
    @SerializedName("phoneNumber") String  slot18="";
    @SerializedName("emailAddress") String  slot19 ="";
    @SerializedName("doctorName") String slot20="";
    @SerializedName("source") String slot21="";
    @SerializedName("userGroupId") String slot22="";
    @SerializedName("subUserId") String slot23="";
    @SerializedName("uniqueNumber") String slot24="";

    public String getUniqueNumber() {
        return slot24;
    }

    /**
     * Setters store whatever reference they get, so passing null replaces the "" default and the
     * matching getter then returns null.
     */
    public void setUniqueNumber(String slot24) {
        this.slot24 = slot24;
    }

    public String getCellNumber() {
        return slot1;
    }

    public void setCellNumber(String slot1) {
        this.slot1 = slot1;
    }

    public String getLastName() {
        return slot2;
    }

    public void setLastName(String slot2) {
        this.slot2 = slot2;
    }

    public String getAddress1() {
        return slot3;
    }

    public void setAddress1(String slot3) {
        this.slot3 = slot3;
    }

    public String getAddress2() {
        return slot4;
    }

    public void setAddress2(String slot4) {
        this.slot4 = slot4;
    }

    public String getCity() {
        return slot5;
    }

    public void setCity(String slot5) {
        this.slot5 = slot5;
    }

    public String getPostalCode() {
        return slot6;
    }

    public void setPostalCode(String slot6) {
        this.slot6 = slot6;
    }

    public String getState() {
        return slot7;
    }

    public void setState(String slot7) {
        this.slot7 = slot7;
    }

    /**
     * Reads slot9; its setter, setUserName, sits further down after getAge.
     */
    public String getUserName() {
        return slot9;
    }

    /**
     * Writes slot8; the matching getCountry is near the end of the class.
     */
    public void setCountry(String slot8) {
        this.slot8 = slot8;
    }

    public String getAge() {
        return slot10;
    }

    public void setUserName(String slot9) {
        this.slot9 = slot9;
    }

    public String getGender() {
        return slot11;
    }

    public void setAge(String slot10) {
        this.slot10 = slot10;
    }

    public String getFirstName() {
        return slot13;
    }

    public void setGender(String slot11) {
        this.slot11 = slot11;
    }

    public String getReference() {
        return slot14;
    }

    /**
     * Writes slot12, which Gson fills from the "status" key; getUserStatus reads it back.
     */
    public void setUserStatus(String slot12) {
        this.slot12 = slot12;
    }

    public String getMemberType() {
        return slot16;
    }

    public void setFirstName(String slot13) {
        this.slot13 = slot13;
    }

    /**
     * Returns slot17, filled from the JSON key "id".
     */
    public String getId() {
        return slot17;
    }

    public void setReference(String slot14) {
        this.slot14 = slot14;
    }

    public String getPhoneNumber() {
        return slot18;
    }

    public void setVoucherFlag(String slot15) {
        this.slot15 = slot15;
    }

    public String getDoctorName() {
        return slot20;
    }

    public void setMemberType(String slot16) {
        this.slot16 = slot16;
    }

    public void setId(String slot17) {
        this.slot17 = slot17;
    }

    public void setPhoneNumber(String slot18) {
        this.slot18 = slot18;
    }

    public void setEmailAddress(String slot19) {
        this.slot19 = slot19;
    }

    public void setDoctorName(String slot20) {
        this.slot20 = slot20;
    }

    public void setSource(String slot21) {
        this.slot21 = slot21;
    }

    public void setUserGroupId(String slot22) {
        this.slot22 = slot22;
    }

    public void setSubUserId(String slot23) {
        this.slot23 = slot23;
    }

    /**
     * Reads slot8, the value written by setCountry and filled from the "country" key.
     */
    public String getCountry() {
        return slot8;
    }

    public String getUserStatus() {
        return slot12;
    }

    public String getVoucherFlag() {
        return slot15;
    }

    public String getEmailAddress() {
        return slot19;
    }

    public String getSource() {
        return slot21;
    }

    public String getUserGroupId() {
        return slot22;
    }

    public String getSubUserId() {
        return slot23;
    }
}

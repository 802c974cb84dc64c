/*
 * Gson model of the all-prescriptions response. The top level holds a "data" list of date groups
 * plus "message" and "serviceStatus" strings. Each group pairs a "date" string with a "data1" list
 * of prescription records, for example {"data": [{"date": "...", "data1": [{"prescriptionId": 5,
 * ...}]}]}. Both lists start out empty, and Gson builds these classes through their no-argument
 * constructors, so a missing list key leaves an empty list rather than null. The getters return
 * the stored lists themselves, so a caller that edits a returned list changes this object.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ViewPrescriptionServiceResponse {

    /**
     * An explicit JSON null replaces the empty default with null.
     */
    @SerializedName("data")
    private List<ViewPresDateDataModal> data = new ArrayList<ViewPrescriptionServiceResponse.ViewPresDateDataModal>();

    @SerializedName("message")
    private String message;

    @SerializedName("serviceStatus")
    private String serviceStatus;


    public List<ViewPresDateDataModal> getData() {
        return data;
    }

    /**
     * Replaces the stored reference; passing null makes getData return null.
     */
    public void setData(List<ViewPresDateDataModal> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    /**
     * One date group: a date label and the prescription records filed under it.
     */
    public static class ViewPresDateDataModal {

        @SerializedName("data1")
        private List<ViewPresciptionModal> data1 = new ArrayList<ViewPrescriptionServiceResponse.ViewPresDateDataModal.ViewPresciptionModal>();

        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @SerializedName("date")
        private String date;

        public List<ViewPresciptionModal> getData1() {
            return data1;
        }

        public void setData1(List<ViewPresciptionModal> data1) {
            this.data1 = data1;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * One prescription record. Each SerializedName fixes the JSON key, so a field can be
         * renamed in Java without changing the wire format.
         */
        public static class ViewPresciptionModal {

            @SerializedName("status")
            private String status;

            /**
             * Keys with underscores, such as "extra_3", "extra_1", "created_By" and "created_On",
             * map to camel-case fields through these annotations.
             */
            @SerializedName("extra_3")
            private String extra3;

            @SerializedName("prescriptionImageUrl")
            private String prescriptionImageUrl;


            /**
             * Stored as the raw string from the JSON; nothing in this model decodes it.
             */
            @SerializedName("fileEncodedValue")
            private String fileEncodedValue;

            @SerializedName("extra_1")
            private String extra1;

            /**
             * The int fields stay 0 when their key is absent. A non-numeric JSON value makes Gson
             * throw JsonSyntaxException, which fails the whole parse rather than just this field.
             */
            @SerializedName("memberId")
            private int memberId;

            @SerializedName("created_By")
            private int createdBy;

            /**
             * Kept as a string, unlike the numeric member and creator ids.
             */
            @SerializedName("created_On")
            private String createdOn;

            @SerializedName("prescriptionImageName")
            private String prescriptionImageName;

            /**
             * Read as a JSON number into an int, with the same 0-when-absent rule as memberId.
             */
            @SerializedName("prescriptionId")
            private int prescriptionId;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getExtra3() {
                return extra3;
            }

            public void setExtra3(String extra3) {
                this.extra3 = extra3;
            }

            public String getPrescriptionImageUrl() {
                return prescriptionImageUrl;
            }

            public void setPrescriptionImageUrl(String prescriptionImageUrl) {
                this.prescriptionImageUrl = prescriptionImageUrl;
            }


            public String getFileEncodedValue() {
                return fileEncodedValue;
            }

            public void setFileEncodedValue(String fileEncodedValue) {
                this.fileEncodedValue = fileEncodedValue;
            }

            public String getExtra1() {
                return extra1;
            }

            public void setExtra1(String extra1) {
                this.extra1 = extra1;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public int getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(int createdBy) {
                this.createdBy = createdBy;
            }

            public String getCreatedOn() {
                return createdOn;
            }

            public void setCreatedOn(String createdOn) {
                this.createdOn = createdOn;
            }

            public String getPrescriptionImageName() {
                return prescriptionImageName;
            }

            public void setPrescriptionImageName(String prescriptionImageName) {
                this.prescriptionImageName = prescriptionImageName;
            }

            public int getPrescriptionId() {
                return prescriptionId;
            }

            public void setPrescriptionId(int prescriptionId) {
                this.prescriptionId = prescriptionId;
            }
        }
    }
}

/*
 * Holds the fields of one prescription or receipt upload and renders them as a flat XML document.
 * Values go between the tags as they are, and status is always sent as Inactive. The receipt
 * screen fills clientId, sessionId, memberId and fileEncodedValue and leaves the other fields at
 * these defaults.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.model;

public class PrescriptionUpload {

    public String clientId = "YOUR_CLIENT_ID";
    public String sessionId = "test";
    public String memberId = "";
    public String fileEncodedValue = "";
    public String prescriptionMode = "";
    /**
     * Delivery address the prescription is ordered to; the order screens set it, other uploads
     * leave it empty.
     */
    public String addressId = "";

    public String toXml() {
        return "<prescriptionFile>" +
                "<sessionID>" + sessionId + "</sessionID>" +
                "<clientID>" + clientId + "</clientID>" +
                "<memberId>" + memberId + "</memberId>" +
                "<addressId>" + addressId + "</addressId>" +
                "<addPrescriptionMobileNew>" + prescriptionMode + "</addPrescriptionMobileNew>" +
                "<fileEncodedValue>" + fileEncodedValue + "</fileEncodedValue>" +
                "<status>Inactive</status>" +
                "</prescriptionFile>";
    }
}

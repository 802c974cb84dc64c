/*
 * Builds a PrescriptionFile XML string from public fields that callers set before calling toXml.
 * Only five fields (session, client, member, image name, encoded file) plus doctor and mobile
 * prescription ids carry values; the other elements are always written blank.
 */
package com.velvivo.healthmobile.medicine.doctor.modal;

public class PrescriptionXmlBuilder {
    public String clientId = "YOUR_CLIENT_ID";
    public String sessionId = "test";
    public String prescriptionImageName = "";
    public String fileEncodedValue = "";
    public String mobilePrescriptionId = "";
    public String doctorId = "";
    public String memberId = "7";

    // Escapes XML special characters in element values
    private static String escape(String value) {
        // String.valueOf turns null into the text "null"; "&" is replaced first so the entities
        // added afterwards are not escaped twice, and only &, < and > are replaced.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Element order is fixed, and the placeholder elements hold a single space or nothing. For
     * example, doctorId "A&B" is written as <doctorId>A&amp;B</doctorId>.
     */
    public String toXml() {
        return "<PrescriptionFile>"
                +"<sessionID>"+escape(sessionId)+"</sessionID>"
                +"<clientID>"+escape(clientId)+"</clientID>"
                +"<memberId>"+escape(memberId)+"</memberId>"
                +"<prescriptionImageName>"+escape(prescriptionImageName)+"</prescriptionImageName>"
                +"<prescriptionImageUrl> </prescriptionImageUrl>"
                +"<fileEncodedValue>"+escape(fileEncodedValue)+"</fileEncodedValue>"
                +"<created_By> </created_By>"
                +"<created_On></created_On>"
                +"<Extra_1> </Extra_1>"
                +"<Status> </Status>"
                +"<Extra_3> </Extra_3>"
                +"<Extra_4> </Extra_4>"
                +"<Extra_5> </Extra_5>"
                +"<doctorId>"+escape(doctorId)+"</doctorId>"
                +"<mobilePrescriptionId>"+escape(mobilePrescriptionId)+"</mobilePrescriptionId>"
                +"</PrescriptionFile>";
    }
}
